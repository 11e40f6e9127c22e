package com.rm.apogee;

public final class R {
  private R() {
  }

  public static final class color {
    public static int ic_launcher_background = 2130837508;

    public static int window_background = 2130837513;

    private color() {
    }
  }

  public static final class drawable {
    public static int ic_notice = 2130903040;

    private drawable() {
    }
  }

  public static final class id {
    public static int game_surface_host = 2131034170;

    public static int hud_compose_view = 2131034174;

    private id() {
    }
  }

  public static final class layout {
    public static int activity_main = 2131165184;

    private layout() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 2131230720;

    public static int ic_launcher_foreground = 2131230721;

    public static int ic_launcher_round = 2131230722;

    private mipmap() {
    }
  }

  public static final class string {
    public static int app_name = 2131296259;

    public static int menu_back = 2131296260;

    private string() {
    }
  }

  public static final class style {
    public static int Theme_Apogee = 2131361801;

    private style() {
    }
  }

  public static final class xml {
    public static int backup_rules = 2131492864;

    public static int data_extraction_rules = 2131492865;

    public static int file_paths = 2131492866;

    private xml() {
    }
  }
}
