/*
 * Static helpers that write to Android's log under the shared LogTags.TAG, one method per
 * priority, all passing through println, which formats the message and appends any stack trace.
 */
package com.lanvitec.loader.utils;

import android.util.Log;

import com.lanvitec.loader.core.LogTags;

public final class Logger
{
  private static final String MESSAGE_FORMAT = "%1$s\n%2$s";
  
  public static void debug(String message, Object... args)
  {
    println(Log.DEBUG, null, message, args);
  }
  
  public static void error(String message, Object... args)
  {
    println(Log.ERROR, null, message, args);
  }
  
  public static void error(Throwable throwable)
  {
    println(Log.ERROR, throwable, null, new Object[0]);
  }
  
  public static void error(Throwable throwable, String message, Object... args)
  {
    println(Log.ERROR, throwable, message, args);
  }
  
  public static void info(String message, Object... args)
  {
    println(Log.INFO, null, message, args);
  }
  
  private static void println(int priority, Throwable throwable, String message, Object... args)
  {
    String text;
    // Formatting runs only when arguments are passed, so a message containing % with no arguments
    // is logged as written.
    if (args.length > 0) {
      text = String.format(message, args);
    } else {
      text = message;
    }
    if (throwable != null)
    {
      // With no message, the throwable's own message is used, and the stack trace is then added on
      // a new line below it.
      if (text == null) {
        text = throwable.getMessage();
      }
      text = String.format(MESSAGE_FORMAT, text, Log.getStackTraceString(throwable));
    }
    Log.println(priority, LogTags.TAG, text);
  }
  
  public static void warn(String message, Object... args)
  {
    println(Log.WARN, null, message, args);
  }
  
  private Logger() {}
}
