package com.brarelia.milky;

public final class R {
    private R() {}
    public static final class color {
        private color() {}
        public static int backmenu=0x7f050021;
        public static int black=0x7f050022;
        public static int headerColor=0x7f05005f;
        public static int headerColor2=0x7f050060;
        public static int ic_launcher_background=0x7f050063;
        public static int white=0x7f05030a;
    }
    public static final class drawable {
        private drawable() {}
        public static int border=0x7f07007a;
        public static int button_background=0x7f070083;
        public static int button_gradient=0x7f070084;
        public static int edittext_background=0x7f07008a;
        public static int footer_background=0x7f07008b;
        public static int header_background=0x7f07008c;
        public static int ic_bin=0x7f07008e;
        public static int ic_calculate=0x7f07008f;
        public static int ic_launcher=0x7f070099;
        public static int ic_launcher_background=0x7f07009a;
        public static int ic_launcher_foreground=0x7f07009b;
        public static int ic_menu=0x7f07009f;
        public static int ic_reset=0x7f0700a4;
        public static int menu_background=0x7f0700bc;
        public static int premium_button_background=0x7f0700f0;
        public static int splashimage=0x7f0700f1;
    }
    public static final class font {
        private font() {}
        public static int fonts=0x7f080000;
        public static int oswaldbold=0x7f080001;
        public static int pacifico=0x7f080002;
        public static int robotomedium=0x7f080003;
        public static int robotoslab=0x7f080004;
    }
    public static final class id {
        private id() {}
        public static int aboutText=0x7f09000e;
        public static int appLogo=0x7f090051;
        public static int buttonCalculate=0x7f090064;
        public static int buttonClearHistory=0x7f090065;
        public static int buttonContainer=0x7f090066;
        public static int buttonDeleteEntry=0x7f090067;
        public static int buttonHistory=0x7f090068;
        public static int buttonReset=0x7f09006a;
        public static int buttonShareHistory=0x7f09006b;
        public static int developerInfo=0x7f09009e;
        public static int drawer_layout=0x7f0900af;
        public static int editTextNumberDecimalClr=0x7f0900b6;
        public static int editTextNumberDecimalFat=0x7f0900b7;
        public static int editTextNumberDecimalQty=0x7f0900b8;
        public static int editTextNumberDecimalRate=0x7f0900b9;
        public static int footer=0x7f0900d3;
        public static int footerTextView=0x7f0900d4;
        public static int headerLayout=0x7f0900e1;
        public static int headerTextView=0x7f0900e2;
        public static int historyCardView=0x7f0900e6;
        public static int historyEntryText=0x7f0900e7;
        public static int historyLabel=0x7f0900e8;
        public static int imageViewSplash=0x7f0900f3;
        public static int language_english=0x7f0900ff;
        public static int language_hindi=0x7f090100;
        public static int language_punjabi=0x7f090101;
        public static int main=0x7f09010c;
        public static int menuIcon=0x7f090126;
        public static int nav_about=0x7f090149;
        public static int nav_history=0x7f09014a;
        public static int nav_language=0x7f09014b;
        public static int nav_share=0x7f09014c;
        public static int nav_view=0x7f09014d;
        public static int recyclerViewHistory=0x7f090188;
        public static int scrollViewContent=0x7f09019a;
        public static int textViewAmount=0x7f0901e4;
        public static int textViewAmtResult=0x7f0901e5;
        public static int textViewAvgRate=0x7f0901e6;
        public static int textViewClr=0x7f0901e7;
        public static int textViewFat=0x7f0901e8;
        public static int textViewFatKg=0x7f0901e9;
        public static int textViewFatKgResult=0x7f0901ea;
        public static int textViewMessage=0x7f0901eb;
        public static int textViewQty=0x7f0901ec;
        public static int textViewRate=0x7f0901ed;
        public static int textViewRateResult=0x7f0901ee;
        public static int textViewSnf=0x7f0901ef;
        public static int textViewSnfKg=0x7f0901f0;
        public static int textViewSnfKgResult=0x7f0901f1;
        public static int textViewSnfResult=0x7f0901f2;
        public static int totalText=0x7f090203;
        public static int versionInfo=0x7f090215;
    }
    public static final class layout {
        private layout() {}
        public static int activity_about=0x7f0c001c;
        public static int activity_history=0x7f0c001d;
        public static int activity_main=0x7f0c001e;
        public static int history_entry=0x7f0c002f;
        public static int history_total=0x7f0c0030;
        public static int splash_screen=0x7f0c006f;
    }
    public static final class menu {
        private menu() {}
        public static int drawer_menu=0x7f0e0000;
        public static int language_menu=0x7f0e0001;
    }
    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher=0x7f0f0000;
        public static int ic_launcher_foreground=0x7f0f0001;
        public static int ic_launcher_round=0x7f0f0002;
    }
    public static final class string {
        private string() {}
        public static int about=0x7f11001b;
        public static int amount=0x7f11001c;
        public static int app_name=0x7f11001e;
        public static int avg_rate=0x7f110020;
        public static int calculate=0x7f110027;
        public static int clear_history=0x7f110032;
        public static int clr=0x7f110034;
        public static int error=0x7f110035;
        public static int fat=0x7f11003b;
        public static int fat_kg=0x7f11003c;
        public static int footer_text=0x7f11003d;
        public static int header_title=0x7f11003e;
        public static int history=0x7f110040;
        public static int history2=0x7f110041;
        public static int kg=0x7f110044;
        public static int language=0x7f110045;
        public static int navigation_drawer_close=0x7f1100aa;
        public static int navigation_drawer_open=0x7f1100ab;
        public static int qty=0x7f1100b1;
        public static int rate=0x7f1100b2;
        public static int reset=0x7f1100b3;
        public static int share=0x7f1100b8;
        public static int snf=0x7f1100bb;
        public static int snf_kg=0x7f1100bc;
        public static int total=0x7f1100be;
    }
    public static final class style {
        private style() {}
        public static int AppTheme=0x7f12000b;
        public static int Base_Theme_MyApplication=0x7f120079;
        public static int CustomButtonStyle=0x7f120124;
        public static int CustomPopupMenu=0x7f120125;
        public static int PremiumButtonStyle=0x7f120148;
        public static int SplashTheme=0x7f120198;
        public static int Theme_MyApplication=0x7f12027a;
    }
    public static final class xml {
        private xml() {}
        public static int backup_rules=0x7f140000;
        public static int data_extraction_rules=0x7f140001;
    }
}
