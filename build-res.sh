#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path and runs aapt over the app's
# resources and theirs, giving R classes and target/resources.ap_ (which Robolectric loads).
set -euo pipefail
T=target
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
S=() P=()
for a in $T/aar-files/*.aar; do
  n=$(basename "$a" .aar) d=$T/aar/$n
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
  case $n in androidx.test*) unzip -qo "$d/classes.jar" -d $T/test-classes; continue ;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*'; done
  [ -d "$d/res" ] && S+=(-S "$d/res")
  P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# R packages that the code imports and that have no R.java of their own in the tree
P+=(com.kyleduo.switchbutton.ppt com.nd.android.sdp.common.photopicker com.nd.baselibrary com.nd.browser.officereader
  com.nd.commonResource com.nd.component com.nd.module_popup com.nd.ppt.guide com.nd.pptshell.ai com.nd.pptshell.brush
  com.nd.pptshell.common com.nd.pptshell.mediacontrol com.nd.pptshell.ocr com.nd.pptshell.spotlight com.nd.pptshell.thumblist
  com.nd.pptshell.titlebar com.nd.pptshell.toolbar com.nd.pptshell.ui.connectlist com.nd.pptshell.ui.dialog
  com.nd.pptshell.videoquick com.nd.sdp.android.toolsetting com.nd.sdp.ele.android.video com.nd.smartcan.webview
  com.nd.social3.org.internal com.nd.vrstore.common com.nd.pptshell.magnifier com.nd.pptshell.playview
  com.nd.pptshell.remark com.nd.sdp.ppt.android.screenlive com.nd.smartcan.appfactory.demo)
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" "${A[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${P[*]}")"
# the phone's hosts file: stubs/hosts and this machine's own name (a socket to the any-address asks for it)
{ cat stubs/hosts; echo "127.0.0.1 $(hostname)"; } > $T/hosts
