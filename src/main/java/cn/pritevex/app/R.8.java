package cn.pritevex.app;

public final class R {
	public static final class anim {
		/**
		 *  Popup Anim 
		 */
		public static final int popup_anim_in=0x7f040000;

		public static final int popup_anim_out=0x7f040001;

		public static final int select_city_in=0x7f040002;

		public static final int select_city_out=0x7f040003;

	}
	public static final class animator {
		public static final int l2r_in=0x7f050000;

		public static final int l2r_out=0x7f050001;

		public static final int r2l_in=0x7f050002;

		public static final int r2l_out=0x7f050003;

	}
	public static final class array {
		public static final int provenceFullnames=0x7f090000;

		/**
		 *  省份数据 
		 */
		public static final int provinces=0x7f090001;

		public static final int rc_emoji_array=0x7f090003;

		public static final int rc_emoji_code=0x7f090004;

		public static final int rc_emoji_int=0x7f090005;

		public static final int rc_search_letters=0x7f090002;

	}
	public static final class attr {
		public static final int centered_=0x7f010000;

		public static final int selectedColor_=0x7f010001;

		public static final int strokeWidth_=0x7f010002;

		public static final int unselectedColor_=0x7f010003;

		public static final int shape=0x7f010004;

		public static final int defDrawable=0x7f010005;

		public static final int fillColor=0x7f010006;

		public static final int pageColor=0x7f010007;

		public static final int radius_=0x7f010008;

		public static final int snap=0x7f010009;

		public static final int strokeColor=0x7f01000a;

		public static final int coverView=0x7f01000b;

		public static final int triggerView=0x7f01000c;

		public static final int triggerLimit=0x7f01000d;

		public static final int lineWidth=0x7f01000e;

		public static final int gapWidth=0x7f01000f;

		public static final int pull_limit=0x7f010010;

		public static final int support_over=0x7f010011;

		public static final int hold_adjust_type=0x7f010012;

		public static final int riv_corner_radius=0x7f010013;

		public static final int riv_border_width=0x7f010014;

		public static final int riv_border_color=0x7f010015;

		public static final int riv_mutate_background=0x7f010016;

		public static final int riv_oval=0x7f010017;

		public static final int riv_tile_mode=0x7f010018;

		public static final int riv_tile_mode_x=0x7f010019;

		public static final int riv_tile_mode_y=0x7f01001a;

		public static final int slipButtonBG=0x7f01001b;

		public static final int slipButtonOff=0x7f01001c;

		public static final int slipButtonOn=0x7f01001d;

		public static final int orientation=0x7f01001e;

		public static final int pinned_view=0x7f01001f;

		public static final int pinned_item=0x7f010020;

		public static final int pinned_item_array=0x7f010021;

		public static final int clipPadding=0x7f010022;

		public static final int footerColor=0x7f010023;

		public static final int footerLineHeight=0x7f010024;

		public static final int footerIndicatorStyle=0x7f010025;

		public static final int footerIndicatorHeight=0x7f010026;

		public static final int footerIndicatorUnderlinePadding=0x7f010027;

		public static final int footerPadding=0x7f010028;

		public static final int linePosition=0x7f010029;

		public static final int selectedBold=0x7f01002a;

		public static final int titlePadding=0x7f01002b;

		public static final int topPadding=0x7f01002c;

		public static final int fades=0x7f01002d;

		public static final int fadeDelay=0x7f01002e;

		public static final int fadeLength=0x7f01002f;

		public static final int vpiCirclePageIndicatorStyle=0x7f010030;

		public static final int vpiIconPageIndicatorStyle=0x7f010031;

		public static final int vpiLinePageIndicatorStyle=0x7f010032;

		public static final int vpiTitlePageIndicatorStyle=0x7f010033;

		public static final int vpiTabPageIndicatorStyle=0x7f010034;

		public static final int vpiUnderlinePageIndicatorStyle=0x7f010035;

	}
	public static final class bool {
		/**
		 * Default CircleIndicator Style 
		 */
		public static final int default_circle_indicator_centered=0x7f0b0000;

		public static final int default_circle_indicator_snap=0x7f0b0001;

		/**
		 * Default LineIndicator Style 
		 */
		public static final int default_line_indicator_centered=0x7f0b0002;

		/**
		 * Default TitleIndicator Style 
		 */
		public static final int default_title_indicator_selected_bold=0x7f0b0003;

		public static final int default_underline_indicator_fades=0x7f0b0004;

	}
	public static final class color {
		public static final int common_highlight_text=0x7f0c0000;

		public static final int default_circle_indicator_fill_color=0x7f0c0001;

		public static final int default_circle_indicator_page_color=0x7f0c0002;

		public static final int default_circle_indicator_stroke_color=0x7f0c0003;

		/**
		 *  Default LineIndicator Style 
		 */
		public static final int default_line_indicator_selected_color=0x7f0c0004;

		public static final int default_line_indicator_unselected_color=0x7f0c0005;

		/**
		 *  Default TitleIndicator Style 
		 */
		public static final int default_title_indicator_footer_color=0x7f0c0006;

		public static final int default_title_indicator_selected_color=0x7f0c0007;

		public static final int default_title_indicator_text_color=0x7f0c0008;

		/**
		 *  Default UnderlinePageIndicator Style 
		 */
		public static final int default_underline_indicator_selected_color=0x7f0c0009;

		public static final int dialog_conversation_line_color=0x7f0c000a;

		public static final int home_9_other_click=0x7f0c000b;

		public static final int menu_item_n=0x7f0c000c;

		public static final int menu_item_p=0x7f0c000d;

		public static final int menu_splitter_color=0x7f0c000e;

		public static final int rc_bg_highlight=0x7f0c000f;

		public static final int rc_bg_toolbar=0x7f0c0010;

		public static final int rc_bottom_toolbar_bg=0x7f0c0011;

		public static final int rc_btn_submit=0x7f0c0012;

		public static final int rc_item_conversation_recevier_color=0x7f0c0013;

		public static final int rc_item_conversation_send_color=0x7f0c0014;

		public static final int rc_list_item_hover_color=0x7f0c0015;

		public static final int rc_list_item_istop_bg_color=0x7f0c0016;

		public static final int rc_list_item_normal_color=0x7f0c0017;

		public static final int rc_list_item_selector=0x7f0c0029;

		public static final int rc_message_bar_control_color=0x7f0c0018;

		public static final int rc_message_bar_edit_color=0x7f0c0019;

		public static final int rc_rich_add_bg_color=0x7f0c001a;

		public static final int rc_rich_image_bg_color=0x7f0c001b;

		public static final int rc_rich_location_bg_color=0x7f0c001c;

		public static final int rc_rich_take_photo_bg_color=0x7f0c001d;

		public static final int rc_rich_voice_bg_color=0x7f0c001e;

		public static final int rc_switch_text_selector=0x7f0c002a;

		public static final int rc_text_color_primary=0x7f0c001f;

		public static final int rc_text_color_primary_inverse=0x7f0c0020;

		public static final int rc_text_color_secondary=0x7f0c0021;

		public static final int rc_text_color_secondary_inverse=0x7f0c0022;

		public static final int rc_text_color_select_btn_disable=0x7f0c0023;

		public static final int rc_text_color_tertiary=0x7f0c0024;

		public static final int rc_text_color_tertiary_inverse=0x7f0c0025;

		public static final int rc_text_color_warning=0x7f0c0026;

		public static final int rc_title_bg=0x7f0c0027;

		public static final int tb_munion_item_force=0x7f0c0028;

	}
	public static final class dimen {
		public static final int px_to_dip_601=0x7f0709c2;

		public static final int px_to_dip_602=0x7f0709c3;

		public static final int px_to_dip_603=0x7f0709c4;

		public static final int px_to_dip_604=0x7f0709c5;

		public static final int px_to_dip_605=0x7f0709c6;

		public static final int px_to_dip_606=0x7f0709c7;

		public static final int px_to_dip_607=0x7f0709c8;

		public static final int px_to_dip_608=0x7f0709c9;

		public static final int px_to_dip_609=0x7f0709ca;

		public static final int px_to_dip_61=0x7f0709cb;

		public static final int px_to_dip_610=0x7f0709cc;

		public static final int px_to_dip_611=0x7f0709cd;

		public static final int px_to_dip_612=0x7f0709ce;

		public static final int px_to_dip_613=0x7f0709cf;

		public static final int px_to_dip_614=0x7f0709d0;

		public static final int px_to_dip_615=0x7f0709d1;

		public static final int px_to_dip_616=0x7f0709d2;

		public static final int px_to_dip_617=0x7f0709d3;

		public static final int px_to_dip_618=0x7f0709d4;

		public static final int px_to_dip_619=0x7f0709d5;

		public static final int px_to_dip_62=0x7f0709d6;

		public static final int px_to_dip_620=0x7f0709d7;

		public static final int px_to_dip_621=0x7f0709d8;

		public static final int px_to_dip_622=0x7f0709d9;

		public static final int px_to_dip_623=0x7f0709da;

		public static final int px_to_dip_624=0x7f0709db;

		public static final int px_to_dip_625=0x7f0709dc;

		public static final int px_to_dip_626=0x7f0709dd;

		public static final int px_to_dip_627=0x7f0709de;

		public static final int px_to_dip_628=0x7f0709df;

		public static final int px_to_dip_629=0x7f0709e0;

		public static final int px_to_dip_63=0x7f0709e1;

		public static final int px_to_dip_630=0x7f0709e2;

		public static final int px_to_dip_631=0x7f0709e3;

		public static final int px_to_dip_632=0x7f0709e4;

		public static final int px_to_dip_633=0x7f0709e5;

		public static final int px_to_dip_634=0x7f0709e6;

		public static final int px_to_dip_635=0x7f0709e7;

		public static final int px_to_dip_636=0x7f0709e8;

		public static final int px_to_dip_637=0x7f0709e9;

		public static final int px_to_dip_638=0x7f0709ea;

		public static final int px_to_dip_639=0x7f0709eb;

		public static final int px_to_dip_64=0x7f0709ec;

		public static final int px_to_dip_640=0x7f0709ed;

		public static final int px_to_dip_641=0x7f0709ee;

		public static final int px_to_dip_642=0x7f0709ef;

		public static final int px_to_dip_643=0x7f0709f0;

		public static final int px_to_dip_644=0x7f0709f1;

		public static final int px_to_dip_645=0x7f0709f2;

		public static final int px_to_dip_646=0x7f0709f3;

		public static final int px_to_dip_647=0x7f0709f4;

		public static final int px_to_dip_648=0x7f0709f5;

		public static final int px_to_dip_649=0x7f0709f6;

		public static final int px_to_dip_65=0x7f0709f7;

		public static final int px_to_dip_650=0x7f0709f8;

		public static final int px_to_dip_651=0x7f0709f9;

		public static final int px_to_dip_652=0x7f0709fa;

		public static final int px_to_dip_653=0x7f0709fb;

		public static final int px_to_dip_654=0x7f0709fc;

		public static final int px_to_dip_655=0x7f0709fd;

		public static final int px_to_dip_656=0x7f0709fe;

		public static final int px_to_dip_657=0x7f0709ff;

		public static final int px_to_dip_658=0x7f070a00;

		public static final int px_to_dip_659=0x7f070a01;

		public static final int px_to_dip_66=0x7f070a02;

		public static final int px_to_dip_660=0x7f070a03;

		public static final int px_to_dip_661=0x7f070a04;

		public static final int px_to_dip_662=0x7f070a05;

		public static final int px_to_dip_663=0x7f070a06;

		public static final int px_to_dip_664=0x7f070a07;

		public static final int px_to_dip_665=0x7f070a08;

		public static final int px_to_dip_666=0x7f070a09;

		public static final int px_to_dip_667=0x7f070a0a;

		public static final int px_to_dip_668=0x7f070a0b;

		public static final int px_to_dip_669=0x7f070a0c;

		public static final int px_to_dip_67=0x7f070a0d;

		public static final int px_to_dip_670=0x7f070a0e;

		public static final int px_to_dip_671=0x7f070a0f;

		public static final int px_to_dip_672=0x7f070a10;

		public static final int px_to_dip_673=0x7f070a11;

		public static final int px_to_dip_674=0x7f070a12;

		public static final int px_to_dip_675=0x7f070a13;

		public static final int px_to_dip_676=0x7f070a14;

		public static final int px_to_dip_677=0x7f070a15;

		public static final int px_to_dip_678=0x7f070a16;

		public static final int px_to_dip_679=0x7f070a17;

		public static final int px_to_dip_68=0x7f070a18;

		public static final int px_to_dip_680=0x7f070a19;

		public static final int px_to_dip_681=0x7f070a1a;

		public static final int px_to_dip_682=0x7f070a1b;

		public static final int px_to_dip_683=0x7f070a1c;

		public static final int px_to_dip_684=0x7f070a1d;

		public static final int px_to_dip_685=0x7f070a1e;

		public static final int px_to_dip_686=0x7f070a1f;

		public static final int px_to_dip_687=0x7f070a20;

		public static final int px_to_dip_688=0x7f070a21;

		public static final int px_to_dip_689=0x7f070a22;

		public static final int px_to_dip_69=0x7f070a23;

		public static final int px_to_dip_690=0x7f070a24;

		public static final int px_to_dip_691=0x7f070a25;

		public static final int px_to_dip_692=0x7f070a26;

		public static final int px_to_dip_693=0x7f070a27;

		public static final int px_to_dip_694=0x7f070a28;

		public static final int px_to_dip_695=0x7f070a29;

		public static final int px_to_dip_696=0x7f070a2a;

		public static final int px_to_dip_697=0x7f070a2b;

		public static final int px_to_dip_698=0x7f070a2c;

		public static final int px_to_dip_699=0x7f070a2d;

		public static final int px_to_dip_7=0x7f070a2e;

		public static final int px_to_dip_70=0x7f070a2f;

		public static final int px_to_dip_700=0x7f070a30;

		public static final int px_to_dip_701=0x7f070a31;

		public static final int px_to_dip_702=0x7f070a32;

		public static final int px_to_dip_703=0x7f070a33;

		public static final int px_to_dip_704=0x7f070a34;

		public static final int px_to_dip_705=0x7f070a35;

		public static final int px_to_dip_706=0x7f070a36;

		public static final int px_to_dip_707=0x7f070a37;

		public static final int px_to_dip_708=0x7f070a38;

		public static final int px_to_dip_709=0x7f070a39;

		public static final int px_to_dip_71=0x7f070a3a;

		public static final int px_to_dip_710=0x7f070a3b;

		public static final int px_to_dip_711=0x7f070a3c;

		public static final int px_to_dip_712=0x7f070a3d;

		public static final int px_to_dip_713=0x7f070a3e;

		public static final int px_to_dip_714=0x7f070a3f;

		public static final int px_to_dip_715=0x7f070a40;

		public static final int px_to_dip_716=0x7f070a41;

		public static final int px_to_dip_717=0x7f070a42;

		public static final int px_to_dip_718=0x7f070a43;

		public static final int px_to_dip_719=0x7f070a44;

		public static final int px_to_dip_72=0x7f070a45;

		public static final int px_to_dip_720=0x7f070a46;

		public static final int px_to_dip_721=0x7f070a47;

		public static final int px_to_dip_722=0x7f070a48;

		public static final int px_to_dip_723=0x7f070a49;

		public static final int px_to_dip_724=0x7f070a4a;

		public static final int px_to_dip_725=0x7f070a4b;

		public static final int px_to_dip_726=0x7f070a4c;

		public static final int px_to_dip_727=0x7f070a4d;

		public static final int px_to_dip_728=0x7f070a4e;

		public static final int px_to_dip_729=0x7f070a4f;

		public static final int px_to_dip_73=0x7f070a50;

		public static final int px_to_dip_730=0x7f070a51;

		public static final int px_to_dip_731=0x7f070a52;

		public static final int px_to_dip_732=0x7f070a53;

		public static final int px_to_dip_733=0x7f070a54;

		public static final int px_to_dip_734=0x7f070a55;

		public static final int px_to_dip_735=0x7f070a56;

		public static final int px_to_dip_736=0x7f070a57;

		public static final int px_to_dip_737=0x7f070a58;

		public static final int px_to_dip_738=0x7f070a59;

		public static final int px_to_dip_739=0x7f070a5a;

		public static final int px_to_dip_74=0x7f070a5b;

		public static final int px_to_dip_740=0x7f070a5c;

		public static final int px_to_dip_741=0x7f070a5d;

		public static final int px_to_dip_742=0x7f070a5e;

		public static final int px_to_dip_743=0x7f070a5f;

		public static final int px_to_dip_744=0x7f070a60;

		public static final int px_to_dip_745=0x7f070a61;

		public static final int px_to_dip_746=0x7f070a62;

		public static final int px_to_dip_747=0x7f070a63;

		public static final int px_to_dip_748=0x7f070a64;

		public static final int px_to_dip_749=0x7f070a65;

		public static final int px_to_dip_75=0x7f070a66;

		public static final int px_to_dip_750=0x7f070a67;

		public static final int px_to_dip_751=0x7f070a68;

		public static final int px_to_dip_752=0x7f070a69;

		public static final int px_to_dip_753=0x7f070a6a;

		public static final int px_to_dip_754=0x7f070a6b;

		public static final int px_to_dip_755=0x7f070a6c;

		public static final int px_to_dip_756=0x7f070a6d;

		public static final int px_to_dip_757=0x7f070a6e;

		public static final int px_to_dip_758=0x7f070a6f;

		public static final int px_to_dip_759=0x7f070a70;

		public static final int px_to_dip_76=0x7f070a71;

		public static final int px_to_dip_760=0x7f070a72;

		public static final int px_to_dip_761=0x7f070a73;

		public static final int px_to_dip_762=0x7f070a74;

		public static final int px_to_dip_763=0x7f070a75;

		public static final int px_to_dip_764=0x7f070a76;

		public static final int px_to_dip_765=0x7f070a77;

		public static final int px_to_dip_766=0x7f070a78;

		public static final int px_to_dip_767=0x7f070a79;

		public static final int px_to_dip_768=0x7f070a7a;

		public static final int px_to_dip_769=0x7f070a7b;

		public static final int px_to_dip_77=0x7f070a7c;

		public static final int px_to_dip_770=0x7f070a7d;

		public static final int px_to_dip_771=0x7f070a7e;

		public static final int px_to_dip_772=0x7f070a7f;

		public static final int px_to_dip_773=0x7f070a80;

		public static final int px_to_dip_774=0x7f070a81;

		public static final int px_to_dip_775=0x7f070a82;

		public static final int px_to_dip_776=0x7f070a83;

		public static final int px_to_dip_777=0x7f070a84;

		public static final int px_to_dip_778=0x7f070a85;

		public static final int px_to_dip_779=0x7f070a86;

		public static final int px_to_dip_78=0x7f070a87;

		public static final int px_to_dip_780=0x7f070a88;

		public static final int px_to_dip_781=0x7f070a89;

		public static final int px_to_dip_782=0x7f070a8a;

		public static final int px_to_dip_783=0x7f070a8b;

		public static final int px_to_dip_784=0x7f070a8c;

		public static final int px_to_dip_785=0x7f070a8d;

		public static final int px_to_dip_786=0x7f070a8e;

		public static final int px_to_dip_787=0x7f070a8f;

		public static final int px_to_dip_788=0x7f070a90;

		public static final int px_to_dip_789=0x7f070a91;

		public static final int px_to_dip_79=0x7f070a92;

		public static final int px_to_dip_790=0x7f070a93;

		public static final int px_to_dip_791=0x7f070a94;

		public static final int px_to_dip_792=0x7f070a95;

		public static final int px_to_dip_793=0x7f070a96;

		public static final int px_to_dip_794=0x7f070a97;

		public static final int px_to_dip_795=0x7f070a98;

		public static final int px_to_dip_796=0x7f070a99;

		public static final int px_to_dip_797=0x7f070a9a;

		public static final int px_to_dip_798=0x7f070a9b;

		public static final int px_to_dip_799=0x7f070a9c;

		public static final int px_to_dip_8=0x7f070a9d;

		public static final int px_to_dip_80=0x7f070a9e;

		public static final int px_to_dip_800=0x7f070a9f;

		public static final int px_to_dip_801=0x7f070aa0;

		public static final int px_to_dip_802=0x7f070aa1;

		public static final int px_to_dip_803=0x7f070aa2;

		public static final int px_to_dip_804=0x7f070aa3;

		public static final int px_to_dip_805=0x7f070aa4;

		public static final int px_to_dip_806=0x7f070aa5;

		public static final int px_to_dip_807=0x7f070aa6;

		public static final int px_to_dip_808=0x7f070aa7;

		public static final int px_to_dip_809=0x7f070aa8;

		public static final int px_to_dip_81=0x7f070aa9;

		public static final int px_to_dip_810=0x7f070aaa;

		public static final int px_to_dip_811=0x7f070aab;

		public static final int px_to_dip_812=0x7f070aac;

		public static final int px_to_dip_813=0x7f070aad;

		public static final int px_to_dip_814=0x7f070aae;

		public static final int px_to_dip_815=0x7f070aaf;

		public static final int px_to_dip_816=0x7f070ab0;

		public static final int px_to_dip_817=0x7f070ab1;

		public static final int px_to_dip_818=0x7f070ab2;

		public static final int px_to_dip_819=0x7f070ab3;

		public static final int px_to_dip_82=0x7f070ab4;

		public static final int px_to_dip_820=0x7f070ab5;

		public static final int px_to_dip_821=0x7f070ab6;

		public static final int px_to_dip_822=0x7f070ab7;

		public static final int px_to_dip_823=0x7f070ab8;

		public static final int px_to_dip_824=0x7f070ab9;

		public static final int px_to_dip_825=0x7f070aba;

		public static final int px_to_dip_826=0x7f070abb;

		public static final int px_to_dip_827=0x7f070abc;

		public static final int px_to_dip_828=0x7f070abd;

		public static final int px_to_dip_829=0x7f070abe;

		public static final int px_to_dip_83=0x7f070abf;

		public static final int px_to_dip_830=0x7f070ac0;

		public static final int px_to_dip_831=0x7f070ac1;

		public static final int px_to_dip_832=0x7f070ac2;

		public static final int px_to_dip_833=0x7f070ac3;

		public static final int px_to_dip_834=0x7f070ac4;

		public static final int px_to_dip_835=0x7f070ac5;

		public static final int px_to_dip_836=0x7f070ac6;

		public static final int px_to_dip_837=0x7f070ac7;

		public static final int px_to_dip_838=0x7f070ac8;

		public static final int px_to_dip_839=0x7f070ac9;

		public static final int px_to_dip_84=0x7f070aca;

		public static final int px_to_dip_840=0x7f070acb;

		public static final int px_to_dip_841=0x7f070acc;

		public static final int px_to_dip_842=0x7f070acd;

		public static final int px_to_dip_843=0x7f070ace;

		public static final int px_to_dip_844=0x7f070acf;

		public static final int px_to_dip_845=0x7f070ad0;

		public static final int px_to_dip_846=0x7f070ad1;

		public static final int px_to_dip_847=0x7f070ad2;

		public static final int px_to_dip_848=0x7f070ad3;

		public static final int px_to_dip_849=0x7f070ad4;

		public static final int px_to_dip_85=0x7f070ad5;

		public static final int px_to_dip_86=0x7f070ad6;

		public static final int px_to_dip_87=0x7f070ad7;

		public static final int px_to_dip_88=0x7f070ad8;

		public static final int px_to_dip_89=0x7f070ad9;

		public static final int px_to_dip_9=0x7f070ada;

		public static final int px_to_dip_90=0x7f070adb;

		public static final int px_to_dip_91=0x7f070adc;

		public static final int px_to_dip_92=0x7f070add;

		public static final int px_to_dip_93=0x7f070ade;

		public static final int px_to_dip_94=0x7f070adf;

		public static final int px_to_dip_95=0x7f070ae0;

		public static final int px_to_dip_96=0x7f070ae1;

		public static final int px_to_dip_97=0x7f070ae2;

		public static final int px_to_dip_98=0x7f070ae3;

		public static final int px_to_dip_99=0x7f070ae4;

		public static final int px_to_sp_18=0x7f070ae5;

		public static final int px_to_sp_21=0x7f070ae6;

		public static final int px_to_sp_22=0x7f070ae7;

		public static final int px_to_sp_23=0x7f070ae8;

		public static final int px_to_sp_24=0x7f070ae9;

		public static final int px_to_sp_26=0x7f070aea;

		public static final int rc_rich_text_icon_margin=0x7f070785;

	}
}
