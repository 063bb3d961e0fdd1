#!/bin/bash
# Starts the Eclipse IDE with the plug-in and the CDT stand-in, from the bundles and the config.ini
# that the build (mvn verify) assembled in target/, on $DISPLAY:
#   ./eclipse.sh WORKSPACE [CRIO]    CRIO (host or host:port) is passed on as com.eldavo.criotools.crio
workspace=$(realpath -m "$1")
cd "$(dirname "$0")/target" || exit 1
exec java ${2:+"-Dcom.eldavo.criotools.crio=$2"} -jar bundles/org.eclipse.osgi-3.20.0.jar \
    -configuration config -clean -data "$workspace" -consoleLog
