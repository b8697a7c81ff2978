/*
 * Constraint tracker for work whose required network type is CONNECTED, fed by the shared network
 * state tracker from TrackerRegistry. isStateMet returns true when the requirement is not
 * satisfied. From API 26 the network must be both connected and validated; before that, being
 * connected is enough.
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

public final class NetworkConnectedController extends ConstraintTracker<NetworkStatus> {

  public NetworkConnectedController(Context context, TaskRunner taskExecutor) {
    super(TrackerRegistry.getInstance(context, taskExecutor).networkStateTracker);
  }

  @Override
  public final boolean isConstrained(@NonNull WorkEntry workSpec) {
    return workSpec.constraints.requiredNetworkType == NetworkKind.CONNECTED;
  }

  @Override
  public final boolean isStateMet(@NonNull NetworkStatus state) {
    boolean isConnected = Build.VERSION.SDK_INT >= 26
        ? state.isConnected && state.isValidated
        : state.isConnected;
    // The result is negated because ConstraintTracker treats true as constraint not met.
    return !isConnected;
  }
}
