/*
 * Constraint tracker for work that requires a METERED network, fed by the shared network state
 * tracker from TrackerRegistry. isStateMet returns true when the requirement is unmet, so its
 * result is the negation of whether a suitable connection is present.
 */
package constraints;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import executor.TaskRunner;
import model.WorkEntry;
import trackers.TrackerRegistry;
import work.NetworkKind;
import work.WorkLogger;
import workconstraints.NetworkStatus;

public final class NetworkMeteredController extends ConstraintTracker<NetworkStatus> {
  public static final String TAG = WorkLogger.tagWithPrefix("NetworkMeteredCtrlr");

  public NetworkMeteredController(Context context, TaskRunner taskExecutor) {
    super(TrackerRegistry.getInstance(context, taskExecutor).networkStateTracker);
  }

  @Override
  public final boolean isConstrained(@NonNull WorkEntry workSpec) {
    return workSpec.constraints.requiredNetworkType == NetworkKind.METERED;
  }

  @Override
  public final boolean isStateMet(@NonNull NetworkStatus state) {
    // From API 26, a connected but unmetered network gives isMetered false. isStateMet then
    // returns true, so METERED work stays blocked.
    boolean isMetered = Build.VERSION.SDK_INT >= 26
        ? state.isConnected && state.isMetered
        : state.isConnected;

    // API 26 미만에서는 연결 상태만 확인합니다.
    if (Build.VERSION.SDK_INT < 26) {
      // Below API 26 this debug line is written on every state check, and the metered flag is
      // ignored.
      WorkLogger.get()
          .debug(TAG,
              "Metered network constraint is not supported before API 26, only checking for "
                  + "connected state."
          );
      isMetered = state.isConnected;
    }

    return !isMetered;
  }
}
