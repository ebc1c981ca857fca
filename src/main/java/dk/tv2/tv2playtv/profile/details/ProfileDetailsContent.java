/*
 * Captures every argument of one profile form call in final fields and replays them when invoked
 * as a two-argument function. invoke supplies only the composer and a flags object, and the rest
 * comes from the stored fields. Each call therefore passes the same captured values to
 * ProfileDetailsScreenKt.ProfileFormContentEntry and returns whatever that returns.
 */
package dk.tv2.tv2playtv.profile.details;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import dk.tv2.tv2playtv.apollo.entity.profile.Avatar;

/**
 * Raw Function2, so invoke takes and returns plain Object.
 */
public final class ProfileDetailsContent implements Function2 {
    public final int titleRes;
    public final int messageRes;
    public final String name;
    public final Avatar avatar;
    public final boolean isEditable;
    public final boolean isDefault;
    public final boolean isLoading;
    public final ProfileNameError nameError;
    public final Function0 onAvatarChange;
    public final Function1 onNameChange;
    public final Function0 onSave;
    public final Function0 onDelete;
    public final Function0 onBack;
    public final Modifier modifier;
    public final Function0 onAction;
    /**
     * changed, changed1 and changed2 are stored and forwarded unchanged, and this class never
     * reads them itself.
     */
    public final int changed;
    public final int changed1;
    public final int changed2;

    public ProfileDetailsContent(int titleRes, int messageRes, String name,
                                 Avatar avatar, boolean isEditable, boolean isDefault, boolean isLoading,
                                 ProfileNameError nameError,
                                 Function0 onAvatarChange,
                                 Function1 onNameChange,
                                 Function0 onSave,
                                 Function0 onDelete,
                                 Function0 onBack,
                                 Modifier modifier,
                                 Function0 onAction,
                                 int changed, int changed1, int changed2) {
        // The constructor copies references without checks, so null names, callbacks or modifiers
        // are kept as given.
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.name = name;
        this.avatar = avatar;
        this.isEditable = isEditable;
        this.isDefault = isDefault;
        this.isLoading = isLoading;
        this.nameError = nameError;
        this.onAvatarChange = onAvatarChange;
        this.onNameChange = onNameChange;
        this.onSave = onSave;
        this.onDelete = onDelete;
        this.onBack = onBack;
        this.modifier = modifier;
        this.onAction = onAction;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
    }

    /**
     * Casts the raw arguments to Composer and Integer, and any other type throws
     * ClassCastException before the entry point runs. Null values pass both casts.
     */
    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        return ProfileDetailsScreenKt.ProfileFormContentEntry(
            titleRes, messageRes, name,
            avatar, isEditable, isDefault, isLoading,
            nameError, onAvatarChange, onNameChange,
            onSave, onDelete, onBack, modifier, onAction,
            changed, changed1, changed2, (Composer) composer, (Integer) changedFlags);
    }
}
