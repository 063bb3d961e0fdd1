#!/bin/bash
# Run by the build (mvn): wraps the jars that carry no OSGi headers into target/bundles and writes
# target/config/config.ini, which starts the IDE (eclipse.sh) and the tests' runtime on those bundles.
set -e
cd "$(dirname "$0")/target"
printf 'Import-Package: *;resolution:=optional\nExport-Package: *\n' > wrap.bnd
for j in wrap/*.jar; do
  n=$(basename "$j" .jar); v=${n##*-}; n=${n%-*}
  case $n in xmlgraphics-commons) b=org.apache.xmlgraphics;; xml-apis-ext) b=org.w3c.dom.svg;; *) b=org.apache.${n//-/.};; esac
  [ -f "bundles/$b.jar" ] || java -jar bnd.jar wrap --properties wrap.bnd --bsn "$b" --version "$v" --output "bundles/$b.jar" "$j"
done
l=
for j in bundles/*.jar com.eldavo.criotools-1.0.0.jar com.eldavo.criotools-1.0.0-cdt-stub.jar; do
  case $j in
    */org.eclipse.osgi-*) continue;;
    */org.eclipse.equinox.common-*|*/org.apache.felix.scr-*|*/org.eclipse.equinox.event-*) s=@2:start;;
    */org.eclipse.core.runtime-*) s=@start;;
    *) s=;;
  esac
  l+="reference\\:file\\:$PWD/$j$s,"
done
mkdir -p config
printf 'osgi.bundles=%s\nosgi.bundles.defaultStartLevel=4\neclipse.application=org.eclipse.ui.ide.workbench\n' "${l%,}" > config/config.ini
