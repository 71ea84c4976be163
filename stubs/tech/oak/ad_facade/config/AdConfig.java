// Stand-in for the ad facade SDK's ad config: a network and a unit id.
package tech.oak.ad_facade.config;

public class AdConfig {

    private AdNetwork network;
    private String unitId;

    public AdNetwork getNetwork() {
        return network;
    }

    public void setNetwork(AdNetwork network) {
        this.network = network;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }
}
