# Run by Maven in generate-sources: unpacks the AARs that it copied into target/aar (main) and
# target/test-aar (Robolectric's), puts their classes on the class path, and makes R with aapt.
set -e
cd target
res=() packages=()
for aar in aar/*.aar test-aar/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -q "$aar" -d "$dir"
    classes=classes
    [[ $aar == test-aar/* ]] && classes=test-classes
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
    if [[ $aar == aar/* ]]; then
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
    fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay --non-constant-id -J generated-sources/r \
    -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_
