package constraints;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import model.WorkEntry;
import trackers.StateTracker;
import work.WorkLogger;
import workconstraints.ConstraintsMonitor;
import workconstraints.StateListener;

/**
 * {@link StateTracker}의 상태 변화를 받아, 이 제약 조건을 가진 WorkSpec들의
 * 충족 여부를 리스너에 알리는 기본 클래스입니다.
 */
public abstract class ConstraintTracker<T> implements StateListener<T> {

  public StateTracker<T> tracker;
  public ConstraintListener listener;
  public T currentState;

  // 이 추적기가 모니터링할 WorkSpec ID 목록입니다.
  public final ArrayList<String> matchingWorkSpecIds;

  public ConstraintTracker(StateTracker<T> tracker) {
    matchingWorkSpecIds = new ArrayList<>();
    this.tracker = tracker;
  }

  /**
   * 변경된 T를 구독자에게 전달합니다.
   */
  @Override
  public final void onStateChanged(@Nullable T newState) {
    // The state is cached so that replaceWorkSpecs can notify again with it later.
    currentState = newState;
    notifyListener(listener, currentState);
  }

  /**
   * @param filteredIds 검사할 WorkSpec 목록
   */
  public final void replaceWorkSpecs(@NonNull Iterable<WorkEntry> filteredIds) {
    // The list is replaced, not merged: earlier IDs are dropped, and an empty input leaves the
    // list empty.
    matchingWorkSpecIds.clear();
    for (WorkEntry workSpec : filteredIds) {
      if (isConstrained(workSpec)) {
        matchingWorkSpecIds.add(workSpec.id);
      }
    }

    // With no matching WorkSpecs, this tracker stops receiving state changes.
    if (matchingWorkSpecIds.isEmpty()) {
      tracker.removeListener(this);
    } else {
      // Registration and first-listener startup happen under tracker.lock, so only one caller
      // reads the initial state and starts tracking.
      synchronized (tracker.lock) {
        // add returns false when this listener is already registered. No state is pushed then, and
        // the final notify uses the cached state.
        if (tracker.listeners.add(this)) {
          // 첫 리스너가 등록되면 초기 상태를 읽고 추적을 시작합니다.
          if (tracker.listeners.size() == 1) {
            tracker.currentState = tracker.getInitialState();
            WorkLogger.get().debug(StateTracker.TAG,
                String.format("%s: initial state = %s", tracker.getClass().getSimpleName(),
                    tracker.currentState));
            tracker.startTracking();
          }
          onStateChanged(tracker.currentState);
        }
      }
    }
    // Runs on every path, so the listener sees the new ID list even when registration did not
    // change.
    notifyListener(listener, currentState);
  }

  /**
   * @param listener 알림을 받을 리스너
   * @param state             현재 {@link #currentState}
   */
  public final void notifyListener(@Nullable ConstraintListener listener, @Nullable T state) {
    // Nothing is reported without matching IDs or without a listener.
    if (matchingWorkSpecIds.isEmpty() || listener == null) {
      return;
    }

    // state가 null이면 아직 초기 상태를 알 수 없으므로 제약 조건이 충족되지 않은 것으로 처리합니다.
    if (state != null && !isStateMet(state)) {
      // The state is known and met: only IDs whose constraints all hold in the monitor are
      // reported as met. The listener must be a ConstraintsMonitor, or the cast throws
      // ClassCastException.
      ConstraintsMonitor reschedule = (ConstraintsMonitor) listener;
      synchronized (reschedule.lock) {
        ArrayList<String> constrainedWorkSpecIds = new ArrayList<>();
        for (String workSpecId : matchingWorkSpecIds) {
          if (reschedule.areAllConstraintsMet(workSpecId)) {
            WorkLogger.get().debug(ConstraintsMonitor.TAG,
                String.format("Constraints met for %s", workSpecId));
            constrainedWorkSpecIds.add(workSpecId);
          }
        }
        if (reschedule.callback != null) {
          reschedule.callback.onAllConstraintsMet(constrainedWorkSpecIds);
        }
      }
    } else {
      // The state is unknown or unmet, so every matching ID is reported as not met.
      ConstraintsMonitor reschedule = (ConstraintsMonitor) listener;
      synchronized (reschedule.lock) {
        if (reschedule.callback != null) {
          reschedule.callback.onAllConstraintsNotMet(matchingWorkSpecIds);
        }
      }
    }
  }

  /**
   * @param state 현재 상태
   * @return true이면 제약 조건이 충족되지 않은 상태이고, false이면 충족된 상태입니다.
   */
  public abstract boolean isStateMet(@NonNull T state);

  public abstract boolean isConstrained(@NonNull WorkEntry workSpec);

  public interface ConstraintListener {
  }
}
