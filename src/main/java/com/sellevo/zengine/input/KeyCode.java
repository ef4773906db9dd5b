package com.sellevo.zengine.input;

public class KeyCode {
    /** Key code constant: Unknown key code. */
    public static final int KEYCODE_UNKNOWN         = 682;
    /** Key code constant: Soft Left key.
     * Usually situated below the display on phones and used
     * as a multi-function feature key for selecting
     * a software defined function shown on the bottom left
     * of the display. */
    public static final int KEYCODE_SOFT_LEFT       = 672;
    /** Key code constant: Soft Right key.
     * Usually situated below the display on phones and used
     * as a multi-function feature key for selecting
     * a software defined function shown on the bottom right
     * of the display. */
    public static final int KEYCODE_SOFT_RIGHT      = 673;
    /** Key code constant: Home key. */
    public static final int KEYCODE_HOME            = 71;
    /** Key code constant: Back key. */
    public static final int KEYCODE_BACK            = 606;
    /** Key code constant: Call key. */
    public static final int KEYCODE_CALL            = 614;
    /** Key code constant: End Call key. */
    public static final int KEYCODE_ENDCALL         = 619;
    /** Key code constant: '0' key. */
    public static final int KEYCODE_0               = 0;
    /** Key code constant: '1' key. */
    public static final int KEYCODE_1               = 1;
    /** Key code constant: '2' key. */
    public static final int KEYCODE_2               = 2;
    /** Key code constant: '3' key. */
    public static final int KEYCODE_3               = 3;
    /** Key code constant: '4' key. */
    public static final int KEYCODE_4               = 4;
    /** Key code constant: '5' key. */
    public static final int KEYCODE_5               = 5;
    /** Key code constant: '6' key. */
    public static final int KEYCODE_6               = 6;
    /** Key code constant: '7' key. */
    public static final int KEYCODE_7               = 7;
    /** Key code constant: '8' key. */
    public static final int KEYCODE_8               = 8;
    /** Key code constant: '9' key. */
    public static final int KEYCODE_9               = 9;
    /** Key code constant: '*' key. */
    public static final int KEYCODE_STAR            = 81;
    /** Key code constant: '#' key. */
    public static final int KEYCODE_POUND           = 85;
    /** Key code constant: DPAD Up key. 
     * May also be synthesized from trackball motions. */
    public static final int KEYCODE_DPAD_UP         = 2124;
    /** Key code constant: DPAD Down key.
     * May also be synthesized from trackball motions. */
    public static final int KEYCODE_DPAD_DOWN       = 2121;
    /** Key code constant: DPAD Left key.
     * May also be synthesized from trackball motions. */
    public static final int KEYCODE_DPAD_LEFT       = 2122;
    /** Key code constant: DPAD Right key.
     * May also be synthesized from trackball motions. */
    public static final int KEYCODE_DPAD_RIGHT      = 2123;
    /** Key code constant: DPAD Center key. */
    public static final int KEYCODE_DPAD_CENTER     = 2120;
    /** Key code constant: Up arrow key. */
    public static final int KEYCODE_UP              = 92;
    /** Key code constant: Down arrow key. */
    public static final int KEYCODE_DOWN            = 93;
    /** Key code constant: Left arrow key. */
    public static final int KEYCODE_LEFT            = 90;
    /** Key code constant: Right arrow key. */
    public static final int KEYCODE_RIGHT           = 91;
    /** Key code constant: Volume Up key.
     * Adjusts the speaker volume up. */
    public static final int KEYCODE_VOLUME_UP       = 626;
    /** Key code constant: Volume Down key.
     * Adjusts the speaker volume down. */
    public static final int KEYCODE_VOLUME_DOWN     = 627;
    /** Key code constant: Power key. */
    public static final int KEYCODE_POWER           = 86;
    /** Key code constant: Camera key.
     * Used to launch a camera application or take pictures. */
    public static final int KEYCODE_CAMERA          = 615;
    /** Key code constant: Clear key. */
    public static final int KEYCODE_CLEAR           = 687;
    /** Key code constant: 'A' key. */
    public static final int KEYCODE_A               = 10;
    /** Key code constant: 'B' key. */
    public static final int KEYCODE_B               = 11;
    /** Key code constant: 'C' key. */
    public static final int KEYCODE_C               = 12;
    /** Key code constant: 'D' key. */
    public static final int KEYCODE_D               = 13;
    /** Key code constant: 'E' key. */
    public static final int KEYCODE_E               = 14;
    /** Key code constant: 'F' key. */
    public static final int KEYCODE_F               = 15;
    /** Key code constant: 'G' key. */
    public static final int KEYCODE_G               = 16;
    /** Key code constant: 'H' key. */
    public static final int KEYCODE_H               = 17;
    /** Key code constant: 'I' key. */
    public static final int KEYCODE_I               = 18;
    /** Key code constant: 'J' key. */
    public static final int KEYCODE_J               = 19;
    /** Key code constant: 'K' key. */
    public static final int KEYCODE_K               = 20;
    /** Key code constant: 'L' key. */
    public static final int KEYCODE_L               = 21;
    /** Key code constant: 'M' key. */
    public static final int KEYCODE_M               = 22;
    /** Key code constant: 'N' key. */
    public static final int KEYCODE_N               = 23;
    /** Key code constant: 'O' key. */
    public static final int KEYCODE_O               = 24;
    /** Key code constant: 'P' key. */
    public static final int KEYCODE_P               = 25;
    /** Key code constant: 'Q' key. */
    public static final int KEYCODE_Q               = 26;
    /** Key code constant: 'R' key. */
    public static final int KEYCODE_R               = 27;
    /** Key code constant: 'S' key. */
    public static final int KEYCODE_S               = 28;
    /** Key code constant: 'T' key. */
    public static final int KEYCODE_T               = 29;
    /** Key code constant: 'U' key. */
    public static final int KEYCODE_U               = 30;
    /** Key code constant: 'V' key. */
    public static final int KEYCODE_V               = 31;
    /** Key code constant: 'W' key. */
    public static final int KEYCODE_W               = 32;
    /** Key code constant: 'X' key. */
    public static final int KEYCODE_X               = 33;
    /** Key code constant: 'Y' key. */
    public static final int KEYCODE_Y               = 34;
    /** Key code constant: 'Z' key. */
    public static final int KEYCODE_Z               = 35;
    /** Key code constant: ',' key. */
    public static final int KEYCODE_COMMA           = 83;
    /** Key code constant: '.' key. */
    public static final int KEYCODE_PERIOD          = 663;
    /** Key code constant: Left Alt modifier key. */
    public static final int KEYCODE_ALT_LEFT        = 40;
    /** Key code constant: Right Alt modifier key. */
    public static final int KEYCODE_ALT_RIGHT       = 41;
    /** Key code constant: Left Shift modifier key. */
    public static final int KEYCODE_SHIFT_LEFT      = 44;
    /** Key code constant: Right Shift modifier key. */
    public static final int KEYCODE_SHIFT_RIGHT     = 45;
    /** Key code constant: Tab modifier key. */
    public static final int KEYCODE_TAB             = 52;
    /** Key code constant: Space key. */
    public static final int KEYCODE_SPACE           = 53;
    /** Key code constant: Symbol modifier key.
     * Used to enter alternate symbols. */
    public static final int KEYCODE_SYM             = 677;
    /** Key code constant: Explorer special function key.
     * Used to launch a browser application. */
    public static final int KEYCODE_EXPLORER        = 628;
    /** Key code constant: Envelope special function key.
     * Used to launch a mail application. */
    public static final int KEYCODE_ENVELOPE        = 620;
    /** Key code constant: Enter key. */
    public static final int KEYCODE_ENTER           = 50;
    /** Key code constant: Backspace key.
     * Deletes characters before the insertion point, unlike {@link #KEYCODE_FORWARD_DEL}. */
    public static final int KEYCODE_DEL             = 70;
    /** Key code constant: '`' (backtick) key. */
    public static final int KEYCODE_GRAVE           = 633;
    /** Key code constant: '-'. */
    public static final int KEYCODE_MINUS           = 655;
    /** Key code constant: '=' key. */
    public static final int KEYCODE_EQUALS          = 621;
    /** Key code constant: '[' key. */
    public static final int KEYCODE_LEFT_BRACKET    = 88;
    /** Key code constant: ']' key. */
    public static final int KEYCODE_RIGHT_BRACKET   = 87;
    /** Key code constant: '\' key. */
    public static final int KEYCODE_BACKSLASH       = 607;
    /** Key code constant: ';' key. */
    public static final int KEYCODE_SEMICOLON       = 82;
    /** Key code constant: ''' (apostrophe) key. */
    public static final int KEYCODE_APOSTROPHE      = 600;
    /** Key code constant: '/' key. */
    public static final int KEYCODE_SLASH           = 80;
    /** Key code constant: '@' key. */
    public static final int KEYCODE_AT              = 603;
    /** Key code constant: Number modifier key.
     * Used to enter numeric symbols.
     * This key is not Num Lock; it is more like {@link #KEYCODE_ALT_LEFT}. */
    public static final int KEYCODE_NUM             = 662;
    /** Key code constant: Headset Hook key.
     * Used to hang up calls and stop media. */
    public static final int KEYCODE_HEADSETHOOK     = 635;
    /** Key code constant: Camera Focus key.
     * Used to focus the camera. */
    public static final int KEYCODE_FOCUS           = 629;   // *Camera* focus
    /** Key code constant: '+' key. */
    public static final int KEYCODE_PLUS            = 84;
    /** Key code constant: Menu key. */
    public static final int KEYCODE_MENU            = 654;
    /** Key code constant: Notification key. */
    public static final int KEYCODE_NOTIFICATION    = 661;
    /** Key code constant: Search key. */
    public static final int KEYCODE_SEARCH          = 670;
    /** Key code constant: Play/Pause media key. */
    public static final int KEYCODE_MEDIA_PLAY_PAUSE= 649;
    /** Key code constant: Stop media key. */
    public static final int KEYCODE_MEDIA_STOP      = 653;
    /** Key code constant: Play Next media key. */
    public static final int KEYCODE_MEDIA_NEXT      = 646;
    /** Key code constant: Play Previous media key. */
    public static final int KEYCODE_MEDIA_PREVIOUS  = 650;
    /** Key code constant: Rewind media key. */
    public static final int KEYCODE_MEDIA_REWIND    = 652;
    /** Key code constant: Fast Forward media key. */
    public static final int KEYCODE_MEDIA_FAST_FORWARD = 645;
    /** Key code constant: Audio track media key. */
    public static final int KEYCODE_MEDIA_AUDIO_TRACK = 642;
    /** Key code constant: Mute key.
     * Mutes the microphone, unlike {@link #KEYCODE_VOLUME_MUTE}. */
    public static final int KEYCODE_MUTE            = 660;
    /** Key code constant: Page Up key. */
    public static final int KEYCODE_PAGE_UP			= 74;
    /** Key code constant: Page Down key. */
    public static final int KEYCODE_PAGE_DOWN       = 73;
    /** Key code constant: Picture Symbols modifier key.
     * Used to switch symbol sets (Emoji, Kao-moji). */
    public static final int KEYCODE_PICTSYMBOLS     = 664;   // switch symbol-sets (Emoji, Kao-moji)
    /** Key code constant: Switch Charset modifier key.
     * Used to switch character sets (Kanji, Katakana). */
    public static final int KEYCODE_SWITCH_CHARSET  = 676;  // switch char-sets (Kanji, Katakana)
    /** Key code constant: A Button key.
     * On a game controller, the A button should be either the button labeled A
     * or the first button on the bottom row of controller buttons. */
    public static final int KEYCODE_BUTTON_A        = 2101;
    /** Key code constant: B Button key.
     * On a game controller, the B button should be either the button labeled B
     * or the second button on the bottom row of controller buttons. */
    public static final int KEYCODE_BUTTON_B        = 2102;
    /** Key code constant: C Button key.
     * On a game controller, the C button should be either the button labeled C
     * or the third button on the bottom row of controller buttons. */
    public static final int KEYCODE_BUTTON_C        = 2103;
    /** Key code constant: X Button key.
     * On a game controller, the X button should be either the button labeled X
     * or the first button on the upper row of controller buttons. */
    public static final int KEYCODE_BUTTON_X        = 2104;
    /** Key code constant: Y Button key.
     * On a game controller, the Y button should be either the button labeled Y
     * or the second button on the upper row of controller buttons. */
    public static final int KEYCODE_BUTTON_Y        = 2105;
    /** Key code constant: Z Button key.
     * On a game controller, the Z button should be either the button labeled Z
     * or the third button on the upper row of controller buttons. */
    public static final int KEYCODE_BUTTON_Z        = 2106;
    /** Key code constant: L1 Button key.
     * On a game controller, the L1 button should be either the button labeled L1 (or L)
     * or the top left trigger button. */
    public static final int KEYCODE_BUTTON_L1       = 2107;
    /** Key code constant: R1 Button key.
     * On a game controller, the R1 button should be either the button labeled R1 (or R)
     * or the top right trigger button. */
    public static final int KEYCODE_BUTTON_R1       = 2109;
    /** Key code constant: L2 Button key.
     * On a game controller, the L2 button should be either the button labeled L2
     * or the bottom left trigger button. */
    public static final int KEYCODE_BUTTON_L2       = 2108;
    /** Key code constant: R2 Button key.
     * On a game controller, the R2 button should be either the button labeled R2
     * or the bottom right trigger button. */
    public static final int KEYCODE_BUTTON_R2       = 2110;
    /** Key code constant: Left Thumb Button key.
     * On a game controller, the left thumb button indicates that the left (or only)
     * joystick is pressed. */
    public static final int KEYCODE_BUTTON_THUMBL   = 2112;
    /** Key code constant: Right Thumb Button key.
     * On a game controller, the right thumb button indicates that the right
     * joystick is pressed. */
    public static final int KEYCODE_BUTTON_THUMBR   = 2113;
    /** Key code constant: Start Button key.
     * On a game controller, the button labeled Start. */
    public static final int KEYCODE_BUTTON_START    = 2202;
    /** Key code constant: Select Button key.
     * On a game controller, the button labeled Select. */
    public static final int KEYCODE_BUTTON_SELECT   = 2201;
    /** Key code constant: Mode Button key.
     * On a game controller, the button labeled Mode. */
    public static final int KEYCODE_BUTTON_MODE     = 2200;
    /** Key code constant: Escape key. */
    public static final int KEYCODE_ESCAPE          = 51;
    /** Key code constant: Forward Delete key. 
     * Deletes characters ahead of the insertion point, unlike {@link #KEYCODE_DEL}. */
    public static final int KEYCODE_FORWARD_DEL     = 631;
    /** Key code constant: Left Control modifier key. */
    public static final int KEYCODE_CTRL_LEFT       = 42;
    /** Key code constant: Right Control modifier key. */
    public static final int KEYCODE_CTRL_RIGHT      = 43;
    /** Key code constant: Caps Lock key. */
    public static final int KEYCODE_CAPS_LOCK       = 500;
    /** Key code constant: Scroll Lock key. */
    public static final int KEYCODE_SCROLL_LOCK     = 501;
    /** Key code constant: Pause key. */
    public static final int KEYCODE_PAUSE           = 550;
    /** Key code constant: Left Meta modifier key. */
    public static final int KEYCODE_META_LEFT       = 700;  // META = WindowsKey/CMD
    /** Key code constant: Right Meta modifier key. */
    public static final int KEYCODE_META_RIGHT      = 701;
    /** Key code constant: Function modifier key. */
    public static final int KEYCODE_FUNCTION        = 632;
    /** Key code constant: System Request / Print Screen key. */
    public static final int KEYCODE_SYSRQ           = 678;
    /** Key code constant: Break / Pause key. */
    public static final int KEYCODE_BREAK           = 609;
    /** Key code constant: Home Movement key.
     * Used for scrolling or moving the cursor around to the start of a line
     * or to the top of a list. */
    public static final int KEYCODE_MOVE_HOME		= 657;
    /** Key code constant: End Movement key.
     * Used for scrolling or moving the cursor around to the end of a line
     * or to the bottom of a list. */
    public static final int KEYCODE_MOVE_END		= 656;
    /** Key code constant: End key. */
    public static final int KEYCODE_END             = 75;
    /** Key code constant: Insert key.
     * Toggles insert / overwrite edit mode. */
    public static final int KEYCODE_INSERT          = 72;
    /** Key code constant: Forward key.
     * Navigates forward in the history stack.  Complement of {@link #KEYCODE_BACK}. */
    public static final int KEYCODE_FORWARD         = 630;
    /** Key code constant: Play media key. */
    public static final int KEYCODE_MEDIA_PLAY      = 648;
    /** Key code constant: Pause media key. */
    public static final int KEYCODE_MEDIA_PAUSE     = 647;
    /** Key code constant: Close media key.
     * May be used to close a CD tray, for example. */
    public static final int KEYCODE_MEDIA_CLOSE     = 643;
    /** Key code constant: Eject media key.
     * May be used to eject a CD tray, for example. */
    public static final int KEYCODE_MEDIA_EJECT     = 644;
    /** Key code constant: Record media key. */
    public static final int KEYCODE_MEDIA_RECORD    = 651;
    /** Key code constant: F1 key. */
    public static final int KEYCODE_F1              = 101;
    /** Key code constant: F2 key. */
    public static final int KEYCODE_F2              = 102;
    /** Key code constant: F3 key. */
    public static final int KEYCODE_F3              = 103;
    /** Key code constant: F4 key. */
    public static final int KEYCODE_F4              = 104;
    /** Key code constant: F5 key. */
    public static final int KEYCODE_F5              = 105;
    /** Key code constant: F6 key. */
    public static final int KEYCODE_F6              = 106;
    /** Key code constant: F7 key. */
    public static final int KEYCODE_F7              = 107;
    /** Key code constant: F8 key. */
    public static final int KEYCODE_F8              = 108;
    /** Key code constant: F9 key. */
    public static final int KEYCODE_F9              = 109;
    /** Key code constant: F10 key. */
    public static final int KEYCODE_F10             = 110;
    /** Key code constant: F11 key. */
    public static final int KEYCODE_F11             = 111;
    /** Key code constant: F12 key. */
    public static final int KEYCODE_F12             = 112;
    /** Key code constant: F13 key. */
    public static final int KEYCODE_F13             = 113;
    /** Key code constant: F14 key. */
    public static final int KEYCODE_F14             = 114;
    /** Key code constant: F15 key. */
    public static final int KEYCODE_F15             = 115;
    /** Key code constant: F16 key. */
    public static final int KEYCODE_F16             = 116;
    /** Key code constant: F17 key. */
    public static final int KEYCODE_F17             = 117;
    /** Key code constant: F18 key. */
    public static final int KEYCODE_F18             = 118;
    /** Key code constant: F19 key. */
    public static final int KEYCODE_F19             = 119;
    /** Key code constant: Num Lock key.
     * This is the Num Lock key; it is different from {@link #KEYCODE_NUM}.
     * This key alters the behavior of other keys on the numeric keypad. */
    public static final int KEYCODE_NUM_LOCK        = 221;
    /** Key code constant: Numeric keypad '0' key. */
    public static final int KEYCODE_NUMPAD_0        = 201;
    /** Key code constant: Numeric keypad '1' key. */
    public static final int KEYCODE_NUMPAD_1        = 202;
    /** Key code constant: Numeric keypad '2' key. */
    public static final int KEYCODE_NUMPAD_2        = 203;
    /** Key code constant: Numeric keypad '3' key. */
    public static final int KEYCODE_NUMPAD_3        = 204;
    /** Key code constant: Numeric keypad '4' key. */
    public static final int KEYCODE_NUMPAD_4        = 205;
    /** Key code constant: Numeric keypad '5' key. */
    public static final int KEYCODE_NUMPAD_5        = 206;
    /** Key code constant: Numeric keypad '6' key. */
    public static final int KEYCODE_NUMPAD_6        = 207;
    /** Key code constant: Numeric keypad '7' key. */
    public static final int KEYCODE_NUMPAD_7        = 208;
    /** Key code constant: Numeric keypad '8' key. */
    public static final int KEYCODE_NUMPAD_8        = 209;
    /** Key code constant: Numeric keypad '9' key. */
    public static final int KEYCODE_NUMPAD_9        = 210;
    /** Key code constant: Numeric keypad '/' key (for division). */
    public static final int KEYCODE_NUMPAD_DIVIDE   = 213;
    /** Key code constant: Numeric keypad '*' key (for multiplication). */
    public static final int KEYCODE_NUMPAD_MULTIPLY = 218;
    /** Key code constant: Numeric keypad '-' key (for subtraction). */
    public static final int KEYCODE_NUMPAD_SUBTRACT = 220;
    /** Key code constant: Numeric keypad '+' key (for addition). */
    public static final int KEYCODE_NUMPAD_ADD      = 211;
    /** Key code constant: Numeric keypad '.' key (for decimals or digit grouping). */
    public static final int KEYCODE_NUMPAD_DOT      = 214;
    /** Key code constant: Numeric keypad ',' key (for decimals or digit grouping). */
    public static final int KEYCODE_NUMPAD_COMMA    = 212;
    /** Key code constant: Numeric keypad Enter key. */
    public static final int KEYCODE_NUMPAD_ENTER    = 215;
    /** Key code constant: Numeric keypad '=' key. */
    public static final int KEYCODE_NUMPAD_EQUALS   = 216;
    /** Key code constant: Numeric keypad '(' key. */
    public static final int KEYCODE_NUMPAD_LEFT_PAREN = 217;
    /** Key code constant: Numeric keypad ')' key. */
    public static final int KEYCODE_NUMPAD_RIGHT_PAREN = 219;
    /** Key code constant: Volume Mute key.
     * Mutes the speaker, unlike {@link #KEYCODE_MUTE}.
     * This key should normally be implemented as a toggle such that the first press
     * mutes the speaker and the second press restores the original volume. */
    public static final int KEYCODE_VOLUME_MUTE     = 625;
    /** Key code constant: Info key.
     * Common on TV remotes to show additional information related to what is
     * currently being viewed. */
    public static final int KEYCODE_INFO            = 637;
    /** Key code constant: Channel up key.
     * On TV remotes, increments the television channel. */
    public static final int KEYCODE_CHANNEL_UP      = 624;
    /** Key code constant: Channel down key.
     * On TV remotes, decrements the television channel. */
    public static final int KEYCODE_CHANNEL_DOWN    = 623;
    /** Key code constant: Zoom in key. */
    public static final int KEYCODE_ZOOM_IN         = 685;
    /** Key code constant: Zoom out key. */
    public static final int KEYCODE_ZOOM_OUT        = 686;
    /** Key code constant: TV key.
     * On TV remotes, switches to viewing live TV. */
    public static final int KEYCODE_TV              = 679;
    /** Key code constant: Window key.
     * On TV remotes, toggles picture-in-picture mode or other windowing functions. */
    public static final int KEYCODE_WINDOW          = 60;
    /** Key code constant: Guide key.
     * On TV remotes, shows a programming guide. */
    public static final int KEYCODE_GUIDE           = 634;
    /** Key code constant: DVR key.
     * On some TV remotes, switches to a DVR mode for recorded shows. */
    public static final int KEYCODE_DVR             = 617;
    /** Key code constant: Bookmark key.
     * On some TV remotes, bookmarks content or web pages. */
    public static final int KEYCODE_BOOKMARK        = 608;
    /** Key code constant: Toggle captions key.
     * Switches the mode for closed-captioning text, for example during television shows. */
    public static final int KEYCODE_CAPTIONS        = 622;
    /** Key code constant: Settings key.
     * Starts the system settings activity. */
    public static final int KEYCODE_SETTINGS        = 671;
    /** Key code constant: TV power key.
     * On TV remotes, toggles the power on a television screen. */
    public static final int KEYCODE_TV_POWER        = 681;
    /** Key code constant: TV input key.
     * On TV remotes, switches the input on a television screen. */
    public static final int KEYCODE_TV_INPUT        = 680;
    /** Key code constant: Set-top-box power key.
     * On TV remotes, toggles the power on an external Set-top-box. */
    public static final int KEYCODE_STB_POWER       = 675;
    /** Key code constant: Set-top-box input key.
     * On TV remotes, switches the input mode on an external Set-top-box. */
    public static final int KEYCODE_STB_INPUT       = 674;
    /** Key code constant: A/V Receiver power key.
     * On TV remotes, toggles the power on an external A/V Receiver. */
    public static final int KEYCODE_AVR_POWER       = 605;
    /** Key code constant: A/V Receiver input key.
     * On TV remotes, switches the input mode on an external A/V Receiver. */
    public static final int KEYCODE_AVR_INPUT       = 604;
    /** Key code constant: Red "programmable" key.
     * On TV remotes, acts as a contextual/programmable key. */
    public static final int KEYCODE_PROG_RED        = 667;
    /** Key code constant: Green "programmable" key.
     * On TV remotes, actsas a contextual/programmable key.  */
    public static final int KEYCODE_PROG_GREEN      = 666;
    /** Key code constant: Yellow "programmable" key.
     * On TV remotes, acts as a contextual/programmable key. */
    public static final int KEYCODE_PROG_YELLOW     = 668;
    /** Key code constant: Blue "programmable" key.
     * On TV remotes, acts as a contextual/programmable key. */
    public static final int KEYCODE_PROG_BLUE       = 665;
    /** Key code constant: App switch key.
     * Should bring up the application switcher dialog. */
    public static final int KEYCODE_APP_SWITCH      = 601;
    /** Key code constant: Generic Game Pad Button #1.*/
    public static final int KEYCODE_BUTTON_1        = 2001;
    /** Key code constant: Generic Game Pad Button #2.*/
    public static final int KEYCODE_BUTTON_2        = 2002;
    /** Key code constant: Generic Game Pad Button #3.*/
    public static final int KEYCODE_BUTTON_3        = 2003;
    /** Key code constant: Generic Game Pad Button #4.*/
    public static final int KEYCODE_BUTTON_4        = 2004;
    /** Key code constant: Generic Game Pad Button #5.*/
    public static final int KEYCODE_BUTTON_5        = 2005;
    /** Key code constant: Generic Game Pad Button #6.*/
    public static final int KEYCODE_BUTTON_6        = 2006;
    /** Key code constant: Generic Game Pad Button #7.*/
    public static final int KEYCODE_BUTTON_7        = 2007;
    /** Key code constant: Generic Game Pad Button #8.*/
    public static final int KEYCODE_BUTTON_8        = 2008;
    /** Key code constant: Generic Game Pad Button #9.*/
    public static final int KEYCODE_BUTTON_9        = 2009;
    /** Key code constant: Generic Game Pad Button #10.*/
    public static final int KEYCODE_BUTTON_10       = 2010;
    /** Key code constant: Generic Game Pad Button #11.*/
    public static final int KEYCODE_BUTTON_11       = 2011;
    /** Key code constant: Generic Game Pad Button #12.*/
    public static final int KEYCODE_BUTTON_12       = 2012;
    /** Key code constant: Generic Game Pad Button #13.*/
    public static final int KEYCODE_BUTTON_13       = 2013;
    /** Key code constant: Generic Game Pad Button #14.*/
    public static final int KEYCODE_BUTTON_14       = 2014;
    /** Key code constant: Generic Game Pad Button #15.*/
    public static final int KEYCODE_BUTTON_15       = 2015;
    /** Key code constant: Generic Game Pad Button #16.*/
    public static final int KEYCODE_BUTTON_16       = 2016;
    /** Key code constant: Language Switch key.
     * Toggles the current input language such as switching between English and Japanese on
     * a QWERTY keyboard.  On some devices, the same function may be performed by
     * pressing Shift+Spacebar. */
    public static final int KEYCODE_LANGUAGE_SWITCH = 640;
    /** Key code constant: Manner Mode key.
     * Toggles silent or vibrate mode on and off to make the device behave more politely
     * in certain settings such as on a crowded train.  On some devices, the key may only
     * operate when long-pressed. */
    public static final int KEYCODE_MANNER_MODE     = 641;
    /** Key code constant: 3D Mode key.
     * Toggles the display between 2D and 3D mode. */
    public static final int KEYCODE_3D_MODE         = 1001;
    /** Key code constant: Contacts special function key.
     * Used to launch an address book application. */
    public static final int KEYCODE_CONTACTS        = 616;
    /** Key code constant: Calendar special function key.
     * Used to launch a calendar application. */
    public static final int KEYCODE_CALENDAR        = 613;
    /** Key code constant: Music special function key.
     * Used to launch a music player application. */
    public static final int KEYCODE_MUSIC           = 659;
    /** Key code constant: Calculator special function key.
     * Used to launch a calculator application. */
    public static final int KEYCODE_CALCULATOR      = 612;
    /** Key code constant: Japanese full-width / half-width key. */
    public static final int KEYCODE_ZENKAKU_HANKAKU = 684;
    /** Key code constant: Japanese alphanumeric key. */
    public static final int KEYCODE_EISU            = 618;
    /** Key code constant: Japanese non-conversion key. */
    public static final int KEYCODE_MUHENKAN        = 658;
    /** Key code constant: Japanese conversion key. */
    public static final int KEYCODE_HENKAN          = 636;
    /** Key code constant: Japanese katakana / hiragana key. */
    public static final int KEYCODE_KATAKANA_HIRAGANA = 639;
    /** Key code constant: Japanese Yen key. */
    public static final int KEYCODE_YEN             = 683;
    /** Key code constant: Japanese Ro key. */
    public static final int KEYCODE_RO              = 669;
    /** Key code constant: Japanese kana key. */
    public static final int KEYCODE_KANA            = 638;
    /** Key code constant: Assist key.
     * Launches the global assist activity. */
    public static final int KEYCODE_ASSIST          = 602;
    /** Key code constant: Brightness down key. */
    public static final int KEYCODE_BRIGHTNESS_DOWN = 610;
    /** Key code constant: Brightness up key. */
    public static final int KEYCODE_BRIGHTNESS_UP   = 611;
    
    
    /* Other Key codes */
    public static final int KEYCODE_XPERIAPLAY_BUTTON_O   = 5001;  // Xperia Play 'O' button
}
