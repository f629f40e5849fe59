package com.kw.common;

public final class R {

    public static final class string {
        public static int lblDefaultText = 2131689610;
        public static int month = 2131689652;
        public static int permissionBlueTooth = 2131689729;
        public static int permissionBlueToothAdmin = 2131689730;
        public static int permissionDialogMsg = 2131689731;
        public static int permissionNameAudio = 2131689732;
        public static int permissionNameCamera = 2131689733;
        public static int permissionNameCamerax = 2131689734;
        public static int permissionNameDeviceConnection = 2131689735;
        public static int permissionNameExternalStorage = 2131689736;
        public static int permissionNameForeground = 2131689737;
        public static int permissionNameInstallApk = 2131689738;
        public static int permissionNameLocation = 2131689739;
        public static int permissionNameRead = 2131689740;
        public static int permissionNameReadImage = 2131689741;
        public static int permissionNameReadImageVideo = 2131689742;
        public static int permissionNameReadVideo = 2131689743;
        public static int permissionNameWrite = 2131689744;
        public static int permissionRequired = 2131689745;
        public static int ri = 2131689756;

        private string() {
        }
    }

    private R() {
    }
}
