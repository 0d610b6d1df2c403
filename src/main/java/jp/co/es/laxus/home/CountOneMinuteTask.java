/*
 * Countdown timer that ignores ticks and, once the full duration given to the constructor runs
 * out, logs and calls NotificationUtils.notifyPushSettingDialog with the stored context.
 */
package jp.co.es.laxus.home;

import android.content.Context;
import android.os.CountDownTimer;

import jp.co.es.laxus.utils.DbgLog;
import jp.co.es.laxus.utils.NotificationUtils;

public class CountOneMinuteTask extends CountDownTimer {

  /**
   * Held for the timer's whole life so onFinish can use it.
   */
  Context context;


  public CountOneMinuteTask(Context context, long millisUntilFinished, long countDownInteval) {
    super(millisUntilFinished, countDownInteval);
    this.context = context;
  }

  @Override
  public void onTick(long millisUntilFinished) {
    // nothing.
  }

  @Override
  public void onFinish() {
    DbgLog.e(
        "CountOneMinuteTask",
        "CountOneMinuteTask　onFinish excute ");

    NotificationUtils.notifyPushSettingDialog(context, true);
    super.cancel();
  }
}
