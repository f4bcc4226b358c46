package android.support.e;

public final class R
{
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
    public static final int ghost_view = 2131361910;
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
    public static final int parent_matrix = 2131361966;
    public static final int right_icon = 2131361990;
    public static final int right_side = 2131361991;
    public static final int save_image_matrix = 2131361993;
    public static final int save_non_transition_alpha = 2131361994;
    public static final int save_scale_type = 2131361995;
    public static final int tag_transition_group = 2131362043;
    public static final int tag_unhandled_key_event_manager = 2131362044;
    public static final int tag_unhandled_key_listeners = 2131362045;
    public static final int text = 2131362046;
    public static final int text2 = 2131362047;
    public static final int time = 2131362056;
    public static final int title = 2131362058;
    public static final int transition_current_scene = 2131362065;
    public static final int transition_layout_save = 2131362066;
    public static final int transition_position = 2131362067;
    public static final int transition_scene_layoutid_cache = 2131362068;
    public static final int transition_transform = 2131362069;
  }
}
