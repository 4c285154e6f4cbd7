package com.quavovex.www.quavovex_library.downloadapk;

/**
 * The install step of an update; CheckUpdateDialog keeps a field of this type and installs through
 * DownLoadUtils.
 */
class InstallApkDialog {
}
