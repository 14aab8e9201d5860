/*
 * Immutable value holding an optional area ratio and an optional visual-diagnosis flag, compared,
 * hashed and printed by field value.
 */
package com.we.modoo.exposure;

import com.we.modoo.runtime.ConstructorMarker;
import com.we.modoo.runtime.ValueEqualityKt;
import com.we.modoo.text.StringBuilderFactory;

public final class ViewExposureConfig {
    public final Float areaRatio;
    public final Boolean visualDiagnosis;

    /**
     * Mask 3 applies both defaults: areaRatio is null and visualDiagnosis is FALSE.
     */
    public ViewExposureConfig() {
        this((Float) null, (Boolean) null, 3, (ConstructorMarker) null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ViewExposureConfig)) {
            return false;
        }
        ViewExposureConfig viewExposureConfig = (ViewExposureConfig) obj;
        // Field comparison tolerates nulls, so two configs with both fields null are equal.
        return ValueEqualityKt.areEqual(this.areaRatio, viewExposureConfig.areaRatio) && ValueEqualityKt.areEqual(this.visualDiagnosis, viewExposureConfig.visualDiagnosis);
    }

    @Override
    public int hashCode() {
        // Combines the fields as 31 times hash(areaRatio) plus hash(visualDiagnosis), with null
        // counting as 0. Example: a null ratio with TRUE gives 0*31 + 1231 = 1231.
        Float f = this.areaRatio;
        int i = 0;
        int hashCode = (f != null ? f.hashCode() : 0) * 31;
        Boolean bool = this.visualDiagnosis;
        if (bool != null) {
            i = bool.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        StringBuilder builder = StringBuilderFactory.create("ViewExposureConfig(areaRatio=");
        builder.append(this.areaRatio);
        builder.append(", visualDiagnosis=");
        builder.append(this.visualDiagnosis);
        builder.append(")");
        return builder.toString();
    }

    /**
     * Stores both values as given, nulls included; no defaults are applied here.
     */
    public ViewExposureConfig(Float areaRatio, Boolean visualDiagnosis) {
        this.areaRatio = areaRatio;
        this.visualDiagnosis = visualDiagnosis;
    }

    // Bit 1 of the mask defaults areaRatio to null, bit 2 defaults visualDiagnosis to false.
    public ViewExposureConfig(Float areaRatio, Boolean visualDiagnosis, int mask, ConstructorMarker constructorMarker) {
        this((mask & 1) != 0 ? null : areaRatio, (mask & 2) != 0 ? Boolean.FALSE : visualDiagnosis);
    }
}
