/*
 * Constraint tracker for work that requires a NOT_ROAMING network, fed by the shared network state
 * tracker from TrackerRegistry. isStateMet returns true when the requirement is unmet.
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

public final class NetworkNotRoamingController extends ConstraintTracker<NetworkStatus> {
  public static final String TAG = WorkLogger.tagWithPrefix("NetworkNotRoamingCtrlr");

  public NetworkNotRoamingController(Context context, TaskRunner taskExecutor) {
    super(TrackerRegistry.getInstance(context, taskExecutor).networkStateTracker);
  }

  @Override
  public final boolean isConstrained(@NonNull WorkEntry workSpec) {
    return workSpec.constraints.requiredNetworkType == NetworkKind.NOT_ROAMING;
  }

  @Override
  public final boolean isStateMet(@NonNull NetworkStatus state) {
    // From API 24, a connected but roaming network gives false, so isStateMet returns true and the
    // work waits.
    boolean isNotRoaming = Build.VERSION.SDK_INT >= 24
        ? state.isConnected && state.isNotRoaming
        : state.isConnected;
    // API 24 미만에서는 연결 상태만 확인합니다.
    if (Build.VERSION.SDK_INT < 24) {
      // Below API 24 this debug line is written on every state check, and the roaming flag is
      // ignored.
      WorkLogger.get().debug(TAG, "Not-roaming network constraint is not supported before API 24, "
          + "only checking for connected state.");
      isNotRoaming = state.isConnected;
    }

    return !isNotRoaming;
  }
}
