// Stand-in for the ad facade SDK's list of ad networks.
package tech.oak.ad_facade.config;

public enum AdNetwork {
    ADMOB,
    FACEBOOK
}
