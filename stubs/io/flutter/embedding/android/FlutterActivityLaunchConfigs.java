// Stand-in for the Flutter embedding's FlutterActivityLaunchConfigs (Flutter is not served here).
package io.flutter.embedding.android;

public class FlutterActivityLaunchConfigs {
  public enum BackgroundMode { opaque, transparent }
}
