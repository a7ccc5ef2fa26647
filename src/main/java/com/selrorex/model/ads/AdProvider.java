package com.selrorex.model.ads;

import android.support.annotation.Nullable;

/**
 * One network ad unit that a placement may show. Equal providers keep the current ad view, so
 * equality covers the type, the unit id and the weight. New instances have weight 1, an equal
 * share among providers whose config gives no weight.
 */
public final class AdProvider {

    private AdNetwork.Type type;

    private String unitId;

    /**
     * Relative chance of being drawn; 0 means never, unless it is the only provider.
     */
    private int weight = 1;

    @Nullable
    public AdNetwork.Type getType() {
        return type;
    }

    public void setType(@Nullable AdNetwork.Type type) {
        this.type = type;
    }

    @Nullable
    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(@Nullable String unitId) {
        this.unitId = unitId;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AdProvider provider = (AdProvider) o;
        return weight == provider.weight
                && type == provider.type
                && (unitId != null ? unitId.equals(provider.unitId) : provider.unitId == null);
    }

    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (unitId != null ? unitId.hashCode() : 0);
        result = 31 * result + weight;
        return result;
    }
}
