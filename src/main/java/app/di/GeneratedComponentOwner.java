package app.di;

/**
 * Owner of an activity's component (the role of Hilt's GeneratedComponentManager): the component
 * is the object that injects the activity.
 */
public interface GeneratedComponentOwner {
    Object generatedComponent();
}
