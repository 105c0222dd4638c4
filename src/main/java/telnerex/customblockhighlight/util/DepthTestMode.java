package telnerex.customblockhighlight.util;

/// where a layer is drawn: in front of the world, behind it, or both.
public enum DepthTestMode { NORMAL, HIDDEN_ONLY, ALWAYS_PASS }
