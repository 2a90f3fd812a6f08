package com.fendatro.os_navigator;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_action_search=0x7f020000;
        public static final int ic_launcher=0x7f020001;
    }
    public static final class id {
        public static final int addBtn=0x7f070007;
        public static final int btnCalculateDistance=0x7f070020;
        public static final int btnCalculateDistance1=0x7f070016;
        public static final int btnClick2=0x7f070021;
        public static final int btnLL=0x7f070015;
        public static final int btnNgr=0x7f07000c;
        public static final int btnOK=0x7f070008;
        public static final int button1=0x7f070006;
        public static final int checkBox1=0x7f070005;
        public static final int editText1=0x7f070001;
        public static final int editText2=0x7f070003;
        public static final int grid=0x7f07001f;
        public static final int latb=0x7f070010;
        public static final int latd=0x7f07000d;
        public static final int latm=0x7f07000e;
        public static final int lats=0x7f07000f;
        public static final int lblGridRef=0x7f070009;
        public static final int lonb=0x7f070014;
        public static final int lond=0x7f070011;
        public static final int lonm=0x7f070012;
        public static final int lons=0x7f070013;
        public static final int menu_settings=0x7f070022;
        public static final int ngr=0x7f07000b;
        public static final int textView1=0x7f070000;
        public static final int textView2=0x7f070002;
        public static final int textView3=0x7f070004;
        public static final int txtGridRef=0x7f07000a;
        public static final int txtaccuracy=0x7f07001e;
        public static final int txtangleoff=0x7f070019;
        public static final int txtbearing=0x7f070018;
        public static final int txtcurbearing=0x7f07001d;
        public static final int txtdestlat=0x7f07001a;
        public static final int txtdestlong=0x7f07001b;
        public static final int txtdestngr=0x7f07001c;
        public static final int txtdistance=0x7f070017;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int copyofactivitymain=0x7f030001;
        public static final int screen2=0x7f030002;
    }
    public static final class menu {
        public static final int activity_main=0x7f060000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int hello_world=0x7f040001;
        public static final int menu_settings=0x7f040002;
        public static final int title_activity_main=0x7f040003;
    }
    public static final class style {
        public static final int AppTheme=0x7f050000;
    }
}
