package com.we.modoo.constant;

/**
 * A swipe layout's state. Each state of the parent (the part above the content) has its counterpart for the
 * child (the part below), declared right after it.
 */
public enum SwipeState {
    NONE(false, false),
    PARENT_PULLING(true, false),
    CHILD_PULLING(false, true),
    PARENT_RELEASED(true, false),
    CHILD_RELEASED(false, true),
    PARENT_LOADING(true, false),
    CHILD_LOADING(false, true),
    PARENT_FINISHING(true, false),
    CHILD_FINISHING(false, true);

    public final boolean isParent;
    public final boolean isChild;

    SwipeState(boolean isParent, boolean isChild) {
        this.isParent = isParent;
        this.isChild = isChild;
    }

    public SwipeState toChild() {
        return isParent ? values()[ordinal() + 1] : this;
    }

    public SwipeState toParent() {
        return isChild ? values()[ordinal() - 1] : this;
    }
}
