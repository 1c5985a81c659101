// Stand-in for the MMKV library's log level (Tencent MMKV, not served by Maven Central in this build).
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone
}
