package com.eldavo.criotools;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

/**
 * Marks a Thunder cRIO project; AddThunderCRIONature adds it and sets up the build itself.
 */
public class ThunderCRIONature implements IProjectNature {

    private IProject project;

    @Override
    public void configure() {
    }

    @Override
    public void deconfigure() {
    }

    @Override
    public IProject getProject() {
        return project;
    }

    @Override
    public void setProject(IProject project) {
        this.project = project;
    }
}
