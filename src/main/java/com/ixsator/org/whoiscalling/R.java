package com.ixsator.org.whoiscalling;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int City=0x7f060005;
        public static final int Name=0x7f060002;
        public static final int PostalCode=0x7f060004;
        public static final int Street=0x7f060003;
        public static final int buttonrow=0x7f060016;
        public static final int cancel=0x7f060018;
        public static final int city=0x7f060015;
        public static final int city_text=0x7f060014;
        public static final int image=0x7f060001;
        public static final int name=0x7f06000c;
        public static final int name_text=0x7f06000b;
        public static final int number=0x7f060009;
        public static final int number_text=0x7f060008;
        public static final int postalcode=0x7f060012;
        public static final int postalcode_text=0x7f060011;
        public static final int row0=0x7f060007;
        public static final int row1=0x7f06000a;
        public static final int row2=0x7f06000d;
        public static final int row3=0x7f060010;
        public static final int row4=0x7f060013;
        public static final int savecontact=0x7f060017;
        public static final int street=0x7f06000f;
        public static final int street_text=0x7f06000e;
        public static final int tablelayout=0x7f060006;
        public static final int toast_layout_root=0x7f060000;
    }
    public static final class layout {
        public static final int customtoast=0x7f030000;
        public static final int main=0x7f030001;
        public static final int savecontact=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f050004;
        public static final int hello=0x7f050003;
        public static final int loockupcellnumber=0x7f050000;
        public static final int whoiscalling_enable=0x7f050002;
        public static final int whoiscalling_enable_summary=0x7f050001;
    }
    public static final class xml {
        public static final int settings=0x7f040000;
    }
}
