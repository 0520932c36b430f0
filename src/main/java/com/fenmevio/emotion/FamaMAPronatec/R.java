package com.fenmevio.emotion.FamaMAPronatec;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int btn_ok=0x7f020000;
        public static final int date_bg=0x7f020001;
        public static final int field=0x7f020002;
        public static final int ic_launcher=0x7f020003;
        public static final int icon=0x7f020004;
        public static final int icon_small=0x7f020005;
        public static final int incorrect_btn_back=0x7f020006;
        public static final int incorrect_label=0x7f020007;
        public static final int loading=0x7f020008;
        public static final int loading_bg=0x7f020009;
        public static final int loading_progress=0x7f02000a;
        public static final int login_btn_enter=0x7f02000b;
        public static final int login_edit_bg=0x7f02000c;
        public static final int login_label_acesse=0x7f02000d;
        public static final int login_label_cpf=0x7f02000e;
        public static final int login_label_professor=0x7f02000f;
        public static final int login_label_senha=0x7f020010;
        public static final int logo=0x7f020011;
        public static final int logo_pronatec=0x7f020012;
        public static final int main_bg=0x7f020013;
        public static final int notconfirm_label=0x7f020014;
        public static final int photo_confirm=0x7f020015;
        public static final int photo_confirm_checked=0x7f020016;
        public static final int post_success_label=0x7f020017;
        public static final int register_btn_confirm=0x7f020018;
        public static final int register_btn_incorrect=0x7f020019;
        public static final int splash=0x7f02001a;
        public static final int start_btn_pupil=0x7f02001b;
        public static final int start_btn_teacher=0x7f02001c;
        public static final int start_logo=0x7f02001d;
        public static final int students_btn_confirm=0x7f02001e;
        public static final int students_cell=0x7f02001f;
        public static final int students_cell_check=0x7f020020;
        public static final int students_cell_uncheck=0x7f020021;
        public static final int studentsconfirm_btn_cancel=0x7f020022;
        public static final int studentsconfirm_btn_confirm=0x7f020023;
        public static final int success_btn_done=0x7f020024;
        public static final int success_label=0x7f020025;
        public static final int super_table_downrow_bg=0x7f020026;
        public static final int super_table_row_bg=0x7f020027;
        public static final int teacher_btn_logout=0x7f020028;
        public static final int teacher_register_btn=0x7f020029;
    }
    public static final class id {
        public static final int action_settings=0x7f080036;
        public static final int btnBack=0x7f080005;
        public static final int btnDone=0x7f08000f;
        public static final int btnPupil=0x7f080010;
        public static final int btnTeacher=0x7f080011;
        public static final int btn_back=0x7f080003;
        public static final int btn_confirm=0x7f080027;
        public static final int btn_date=0x7f080029;
        public static final int btn_login=0x7f08000e;
        public static final int btn_logout=0x7f080004;
        public static final int cell_bg=0x7f080034;
        public static final int checkboxLayout=0x7f080025;
        public static final int chk_lembrar_senha=0x7f08000d;
        public static final int dpDate=0x7f08002e;
        public static final int edt_cpf=0x7f08000a;
        public static final int edt_senha=0x7f08000c;
        public static final int icon=0x7f080031;
        public static final int imv_acess=0x7f080006;
        public static final int imv_check=0x7f080035;
        public static final int imv_checkbox=0x7f080026;
        public static final int imv_cpf=0x7f080008;
        public static final int imv_cpf1=0x7f080009;
        public static final int imv_logo=0x7f080000;
        public static final int imv_professor=0x7f080007;
        public static final int imv_senha=0x7f08000b;
        public static final int listView=0x7f080002;
        public static final int logoutLayout=0x7f080001;
        public static final int message=0x7f080033;
        public static final int progressBar1=0x7f08002f;
        public static final int studentsLayout=0x7f08002b;
        public static final int subject=0x7f080032;
        public static final int tvLayout=0x7f08002c;
        public static final int tv_1=0x7f080012;
        public static final int tv_2=0x7f080014;
        public static final int tv_3=0x7f080016;
        public static final int tv_absences=0x7f080021;
        public static final int tv_attendance=0x7f080020;
        public static final int tv_beginning=0x7f080019;
        public static final int tv_cell=0x7f080030;
        public static final int tv_class=0x7f08002d;
        public static final int tv_course=0x7f080015;
        public static final int tv_cpf=0x7f08001d;
        public static final int tv_data=0x7f080028;
        public static final int tv_date=0x7f08002a;
        public static final int tv_duration=0x7f080017;
        public static final int tv_end=0x7f08001a;
        public static final int tv_group=0x7f08001f;
        public static final int tv_holiday_year=0x7f08001c;
        public static final int tv_lessons=0x7f080018;
        public static final int tv_month_year=0x7f08001b;
        public static final int tv_payment=0x7f080024;
        public static final int tv_status=0x7f080023;
        public static final int tv_studentname=0x7f08001e;
        public static final int tv_teachingunit=0x7f080013;
        public static final int tv_total=0x7f080022;
    }
    public static final class layout {
        public static final int activity_administered=0x7f030000;
        public static final int activity_class=0x7f030001;
        public static final int activity_discipline=0x7f030002;
        public static final int activity_incorrection=0x7f030003;
        public static final int activity_login=0x7f030004;
        public static final int activity_logout_confirm=0x7f030005;
        public static final int activity_selecttype=0x7f030006;
        public static final int activity_splash=0x7f030007;
        public static final int activity_student_registration=0x7f030008;
        public static final int activity_student_success=0x7f030009;
        public static final int activity_students=0x7f03000a;
        public static final int activity_students_confirm=0x7f03000b;
        public static final int activity_teacher_success=0x7f03000c;
        public static final int custom_date_picker=0x7f03000d;
        public static final int dialog_loading=0x7f03000e;
        public static final int discipline_cell=0x7f03000f;
        public static final int notification=0x7f030010;
        public static final int notification_large=0x7f030011;
        public static final int notification_multi_line=0x7f030012;
        public static final int notification_three_lines=0x7f030013;
        public static final int student_cell=0x7f030014;
    }
    public static final class menu {
        public static final int main=0x7f070000;
    }
    public static final class string {
        public static final int action_settings=0x7f050001;
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
        public static final int bold_header=0x7f060006;
        public static final int dark_bold_header=0x7f060007;
        public static final int dark_header_base=0x7f060004;
        public static final int header=0x7f060005;
        public static final int header_base=0x7f060003;
        public static final int loading_dialog=0x7f060002;
    }
}
