package telnerex.customblockhighlight.util;

/// NORMAL draws where the highlight is in front, HIDDEN_ONLY where it is behind, ALWAYS_PASS everywhere.
public enum DepthTestMode { NORMAL, HIDDEN_ONLY, ALWAYS_PASS }
