// Stand-in for the Avo inspector SDK (not served here): how the visual inspector is shown.
package app.avo.inspector;

public enum VisualInspectorMode {
    BAR
}
