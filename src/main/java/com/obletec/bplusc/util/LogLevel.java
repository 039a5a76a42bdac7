package com.obletec.bplusc.util;

/**
 * Severity levels passed to CMTrackLog.write. CM_WARN has no caller among the shown log methods.
 */
enum LogLevel
{
    /**
     * 错误
     */
    CM_ERROR,
    /**
     * 警告
     */
    CM_WARN,
    /**
     * 信息
     */
    CM_INFO,
    /**
     * 调试
     */
    CM_DEBUG
}
