package com.lorvevel.weatherouxplus;

public final class R {
    public static final class anim {
        public static final int bounce=0x7f050000;
        public static final int fade_in=0x7f050001;
        public static final int fade_out=0x7f050002;
        public static final int slide_in_left=0x7f050003;
        public static final int slide_in_right=0x7f050004;
        public static final int slide_out_left=0x7f050005;
        public static final int slide_out_right=0x7f050006;
        public static final int wiggle=0x7f050007;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int blue=0x7f060000;
        public static final int bluedark=0x7f060001;
        public static final int green=0x7f060002;
        public static final int greendark=0x7f060003;
        public static final int lightblue=0x7f060004;
        public static final int lightbluedark=0x7f060005;
        public static final int orange=0x7f060006;
        public static final int orangedark=0x7f060007;
        public static final int pink=0x7f060008;
        public static final int pinkdark=0x7f060009;
        public static final int purple=0x7f06000a;
        public static final int purpledark=0x7f06000b;
        public static final int red=0x7f06000c;
        public static final int reddark=0x7f06000d;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
    }
    public static final class drawable {
        public static final int back_button=0x7f020000;
        public static final int humidity=0x7f020001;
        public static final int ic_settings=0x7f020002;
        public static final int pressure_icon=0x7f020003;
        public static final int rectangle=0x7f020004;
        public static final int settings_icon=0x7f020005;
        public static final int weatherouxplus=0x7f020006;
        public static final int white_line=0x7f020007;
        public static final int wind_icon=0x7f020008;
    }
    public static final class id {
        public static final int LL=0x7f0b0024;
        public static final int LL1=0x7f0b0002;
        public static final int LL2=0x7f0b0017;
        public static final int LL3=0x7f0b001b;
        public static final int SettingsLayout=0x7f0b0036;
        public static final int action_settings=0x7f0b003d;
        public static final int countryLabel=0x7f0b0026;
        public static final int d1=0x7f0b0004;
        public static final int d2=0x7f0b0008;
        public static final int d3=0x7f0b000c;
        public static final int d4=0x7f0b0010;
        public static final int d5=0x7f0b0014;
        public static final int donateButton=0x7f0b0038;
        public static final int forecastButton=0x7f0b0035;
        public static final int hT=0x7f0b001a;
        public static final int humidityIcon=0x7f0b001c;
        public static final int humidityText=0x7f0b0020;
        public static final int image=0x7f0b0029;
        public static final int imageView=0x7f0b002c;
        public static final int imageView2=0x7f0b002e;
        public static final int imageView3=0x7f0b002f;
        public static final int imageView4=0x7f0b0030;
        public static final int imageView5=0x7f0b0032;
        public static final int imageView6=0x7f0b0033;
        public static final int imageView7=0x7f0b0037;
        public static final int imperialButton=0x7f0b003a;
        public static final int lT=0x7f0b0018;
        public static final int location=0x7f0b003c;
        public static final int metricButton=0x7f0b003b;
        public static final int pressureText=0x7f0b0031;
        public static final int rect1=0x7f0b0003;
        public static final int rect2=0x7f0b0007;
        public static final int rect3=0x7f0b000b;
        public static final int rect4=0x7f0b000f;
        public static final int rect5=0x7f0b0013;
        public static final int settingsButton=0x7f0b0034;
        public static final int sunriseIcon=0x7f0b001e;
        public static final int sunriseText=0x7f0b0022;
        public static final int sunsetIcon=0x7f0b001f;
        public static final int sunsetText=0x7f0b0023;
        public static final int t1=0x7f0b0006;
        public static final int t2=0x7f0b000a;
        public static final int t3=0x7f0b000e;
        public static final int t4=0x7f0b0012;
        public static final int t5=0x7f0b0016;
        public static final int tempLabel=0x7f0b002d;
        public static final int textView=0x7f0b0001;
        public static final int textView2=0x7f0b0000;
        public static final int timeLabel=0x7f0b0025;
        public static final int trickButton=0x7f0b0039;
        public static final int w=0x7f0b0019;
        public static final int w1=0x7f0b0005;
        public static final int w2=0x7f0b0009;
        public static final int w3=0x7f0b000d;
        public static final int w4=0x7f0b0011;
        public static final int w5=0x7f0b0015;
        public static final int weatherComment=0x7f0b002b;
        public static final int weatherIcon=0x7f0b0027;
        public static final int weatherStatus=0x7f0b002a;
        public static final int wiggleButton=0x7f0b0028;
        public static final int windIcon=0x7f0b001d;
        public static final int windText=0x7f0b0021;
    }
    public static final class layout {
        public static final int activity_fetch=0x7f040000;
        public static final int activity_forecast=0x7f040001;
        public static final int activity_main=0x7f040002;
        public static final int activity_settings=0x7f040003;
        public static final int autocomplete_list_item=0x7f040004;
    }
    public static final class menu {
        public static final int menu_fetch=0x7f0a0000;
        public static final int menu_forecast=0x7f0a0001;
        public static final int menu_main=0x7f0a0002;
        public static final int menu_settings=0x7f0a0003;
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f030000;
    }
    public static final class string {
        public static final int action_settings=0x7f080000;
        public static final int app_name=0x7f080001;
        public static final int hello_world=0x7f080002;
        public static final int title_activity_fetch=0x7f080003;
        public static final int title_activity_forecast=0x7f080004;
        public static final int title_activity_settings=0x7f080005;
        public static final int weather_clear_night=0x7f080006;
        public static final int weather_cloudy=0x7f080007;
        public static final int weather_cold=0x7f080008;
        public static final int weather_drizzle=0x7f080009;
        public static final int weather_dust=0x7f08000a;
        public static final int weather_error=0x7f08000b;
        public static final int weather_hail=0x7f08000c;
        public static final int weather_hazy=0x7f08000d;
        public static final int weather_hazy_night=0x7f08000e;
        public static final int weather_hot=0x7f08000f;
        public static final int weather_hurricane=0x7f080010;
        public static final int weather_mostly_cloudy=0x7f080011;
        public static final int weather_mostly_cloudy_night=0x7f080012;
        public static final int weather_partly_cloudy=0x7f080013;
        public static final int weather_partly_cloudy_night=0x7f080014;
        public static final int weather_rainy=0x7f080015;
        public static final int weather_showers=0x7f080016;
        public static final int weather_smoke=0x7f080017;
        public static final int weather_snowy=0x7f080018;
        public static final int weather_sunny=0x7f080019;
        public static final int weather_thunder=0x7f08001a;
        public static final int weather_tornado=0x7f08001b;
        public static final int weather_wind=0x7f08001c;
    }
    public static final class style {
        public static final int AppTheme=0x7f090000;
    }
}
