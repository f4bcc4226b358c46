package android.support.a;

public final class R
{
  public static final class attr
  {
    public static final int alpha = 2130968618;
    public static final int font = 2130968794;
    public static final int fontProviderAuthority = 2130968796;
    public static final int fontProviderCerts = 2130968797;
    public static final int fontProviderFetchStrategy = 2130968798;
    public static final int fontProviderFetchTimeout = 2130968799;
    public static final int fontProviderPackage = 2130968800;
    public static final int fontProviderQuery = 2130968801;
    public static final int fontStyle = 2130968802;
    public static final int fontVariationSettings = 2130968803;
    public static final int fontWeight = 2130968804;
    public static final int ttcIndex = 2130969160;
  }

  public static final class id
  {
    public static final int action_container = 2131361832;
    public static final int action_divider = 2131361834;
    public static final int action_image = 2131361835;
    public static final int action_text = 2131361842;
    public static final int actions = 2131361843;
    public static final int async = 2131361851;
    public static final int blocking = 2131361855;
    public static final int chronometer = 2131361871;
    public static final int forever = 2131361909;
    public static final int icon = 2131361916;
    public static final int icon_group = 2131361917;
    public static final int info = 2131361922;
    public static final int italic = 2131361927;
    public static final int line1 = 2131361932;
    public static final int line3 = 2131361933;
    public static final int normal = 2131361957;
    public static final int notification_background = 2131361958;
    public static final int notification_main_column = 2131361959;
    public static final int notification_main_column_container = 2131361960;
    public static final int right_icon = 2131361990;
    public static final int right_side = 2131361991;
    public static final int tag_transition_group = 2131362043;
    public static final int tag_unhandled_key_event_manager = 2131362044;
    public static final int tag_unhandled_key_listeners = 2131362045;
    public static final int text = 2131362046;
    public static final int text2 = 2131362047;
    public static final int time = 2131362056;
    public static final int title = 2131362058;
  }

  public static final class styleable
  {
    public static final int[] ColorStateListItem = { 16843173, 16843551, 2130968618 };
    public static final int ColorStateListItem_alpha = 2;
    public static final int ColorStateListItem_android_alpha = 1;
    public static final int ColorStateListItem_android_color = 0;
    public static final int[] FontFamily = { 2130968796, 2130968797, 2130968798, 2130968799, 2130968800, 2130968801 };
    public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130968794, 2130968802, 2130968803, 2130968804, 2130969160 };
    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_fontVariationSettings = 4;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_android_ttcIndex = 3;
    public static final int FontFamilyFont_font = 5;
    public static final int FontFamilyFont_fontStyle = 6;
    public static final int FontFamilyFont_fontVariationSettings = 7;
    public static final int FontFamilyFont_fontWeight = 8;
    public static final int FontFamilyFont_ttcIndex = 9;
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
    public static final int[] GradientColor = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
    public static final int[] GradientColorItem = { 16843173, 16844052 };
    public static final int GradientColorItem_android_color = 0;
    public static final int GradientColorItem_android_offset = 1;
    public static final int GradientColor_android_centerColor = 7;
    public static final int GradientColor_android_centerX = 3;
    public static final int GradientColor_android_centerY = 4;
    public static final int GradientColor_android_endColor = 1;
    public static final int GradientColor_android_endX = 10;
    public static final int GradientColor_android_endY = 11;
    public static final int GradientColor_android_gradientRadius = 5;
    public static final int GradientColor_android_startColor = 0;
    public static final int GradientColor_android_startX = 8;
    public static final int GradientColor_android_startY = 9;
    public static final int GradientColor_android_tileMode = 6;
    public static final int GradientColor_android_type = 2;
  }
}
