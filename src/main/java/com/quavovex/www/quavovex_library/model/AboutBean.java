/*
 * Holds the v1 version-check answer: result lists one entry per command, and the result of each
 * entry carries the release details. Only getters are offered.
 */
package com.quavovex.www.quavovex_library.model;

import java.util.List;

/**
 * The newest version of the app: status 0 up to date, 1 an optional update, 2 a forced one;
 * platform 2 Google Play, 4 Huawei AppGallery.
 */
public class AboutBean extends BaseModelBean {
    private List<ResultBeanX> result;

    public List<ResultBeanX> getResult() {
        return result;
    }

    public static class ResultBeanX {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        /**
         * One release record. status and platform take the codes listed on the class. The other
         * fields are server strings passed through unchanged, so any of them may be null when its
         * key is absent.
         */
        public static class ResultBean {
            private int status;
            private int platform;
            private String version;
            private String download_url;
            private String version_url;
            private String comment;
            private String comment_en;

            public int getStatus() {
                return status;
            }

            public int getPlatform() {
                return platform;
            }

            public String getVersion() {
                return version;
            }

            public String getDownload_url() {
                return download_url;
            }

            public String getVersion_url() {
                return version_url;
            }

            public String getComment() {
                return comment;
            }

            public String getComment_en() {
                return comment_en;
            }
        }
    }
}
