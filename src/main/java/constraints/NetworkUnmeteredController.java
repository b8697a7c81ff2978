/*
 * Constraint tracker for work that requires an UNMETERED network, and from API 30 also for work
 * that requires TEMPORARILY_UNMETERED. It uses the shared network state tracker from
 * TrackerRegistry.
 */
package constraints;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import executor.TaskRunner;
import model.WorkEntry;
import trackers.TrackerRegistry;
import work.NetworkKind;
import workconstraints.NetworkStatus;

public final class NetworkUnmeteredController extends ConstraintTracker<NetworkStatus> {

  public NetworkUnmeteredController(@NonNull Context context, @NonNull TaskRunner taskExecutor) {
    super(TrackerRegistry.getInstance(context, taskExecutor).networkStateTracker);
  }

  @Override
  public final boolean isConstrained(@NonNull WorkEntry workSpec) {
    return workSpec.constraints.requiredNetworkType == NetworkKind.UNMETERED
        || (Build.VERSION.SDK_INT >= 30
        && workSpec.constraints.requiredNetworkType == NetworkKind.TEMPORARILY_UNMETERED);
  }

  @Override
  public final boolean isStateMet(@NonNull NetworkStatus state) {
    // Returns true (blocked) when there is no connection or the connection is metered. Unlike the
    // other network controllers, this check has no API-level branch.
    return !state.isConnected || state.isMetered;
  }
}
