package com.qiniu;

public final class R {
    public static final class id {
        public static final int button = 2131493159;
        public static final int button1 = 2131493156;
        public static final int button2 = 2131493170;
        public static final int progressBar = 2131493143;
        public static final int textView = 2131493157;
        public static final int textView1 = 2131493158;
        public static final int textView2 = 2131493171;
    }

    public static final class layout {
        public static final int main = 2130903112;
        public static final int resumable = 2130903116;
    }

    public static final class string {
        public static final int app_name_qiniu = 2131099678;
        public static final int app_name_resumable_qiniu = 2131099679;
    }
}
