package com.zenbefen.android.mod_videocapture;

public final class R {
  private R() {}

  public static final class drawable {
    public static final int mod_video_capture_camera = 2131230998;

    public static final int mod_video_capture_left_btn_bg = 2131230999;

    public static final int mod_video_capture_play = 2131231000;

    public static final int mod_video_capture_right_btn_bg = 2131231001;

    public static final int mod_video_nav_back = 2131231002;

    public static final int selector_shape_recorder_btn_bg = 2131231144;

    public static final int shape_recordering_btn_bg = 2131231158;

    public static final int shape_submit_upload_info_bg = 2131231161;

    public static final int shape_submit_video_btn_bg = 2131231162;

    public static final int shape_un_recorder_btn_bg = 2131231163;
  }

  public static final class id {
    public static final int btnLocalUpload = 2131296384;

    public static final int btnReRecorder = 2131296386;

    public static final int btnRecorder = 2131296387;

    public static final int btnSubmit = 2131296388;

    public static final int frameThumb = 2131296608;

    public static final int imgCamera = 2131296665;

    public static final int imgPlay = 2131296668;

    public static final int imgThumb = 2131296670;

    public static final int llLeftRightBtn = 2131296725;

    public static final int llTopTitle = 2131296726;

    public static final int previewView = 2131296904;

    public static final int spaceView = 2131297040;

    public static final int spacer = 2131297041;

    public static final int tvCancel = 2131297153;

    public static final int tvDemo = 2131297155;

    public static final int tvInfo = 2131297156;

    public static final int tvTime = 2131297158;

    public static final int uploadVideoInfoView = 2131297210;

    public static final int videPlayerContainer = 2131297218;

    public static final int videPlayerContainerCard = 2131297219;

    public static final int videoCaptureContainer = 2131297220;
  }

  public static final class layout {
    public static final int fragment_video_capture = 2131492968;

    public static final int view_thumbnail_play = 2131493111;

    public static final int view_upload_video_info = 2131493112;

    public static final int view_video_capture = 2131493113;
  }

  public static final class string {
    public static final int hmas_start_record = 2131821391;

    public static final int hmas_video_capture_introduce = 2131821455;
  }
}
