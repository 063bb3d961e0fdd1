/* Stand-in for CDT (on no registry): only what the plug-in calls. */
package org.eclipse.cdt.managedbuilder.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.core.resources.IProject;

/** One build info a project, whose default configuration is "Debug" as in a new CDT project. */
public class ManagedBuildManager {
    private static final Map<IProject, IManagedBuildInfo> INFOS = new ConcurrentHashMap<>();

    public static IManagedBuildInfo getBuildInfo(IProject project) {
        // Any project gets build info here, even one that does not exist or has no managed build.
        // CDT's getBuildInfo gives null for a project without managed build settings.
        return INFOS.computeIfAbsent(project, BuildInfo::new);
    }

    public static ICConfigurationDescription getDescriptionForConfiguration(IConfiguration cfg) {
        return (Configuration) cfg;
    }

    private static class BuildInfo implements IManagedBuildInfo {
        private IConfiguration configuration;

        BuildInfo(IProject project) {
            configuration = new Configuration(project);
        }

        @Override
        public IConfiguration getDefaultConfiguration() {
            return configuration;
        }

        @Override
        public void setDefaultConfiguration(IConfiguration configuration) {
            this.configuration = configuration;
        }
    }

    private static class Configuration implements IConfiguration, ICConfigurationDescription {
        private final IProject project;
        private String postbuildStep = "";

        Configuration(IProject project) {
            this.project = project;
        }

        @Override
        public String getName() {
            return "Debug";
        }

        @Override
        public String getArtifactName() {
            return project.getName();
        }

        @Override
        public IProject getProject() {
            return project;
        }

        @Override
        public String getPostbuildStep() {
            return postbuildStep;
        }

        @Override
        public void setPostbuildStep(String step) {
            postbuildStep = step;
        }
    }
}
