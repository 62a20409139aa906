// Stand-in for Facebook Audience Network's Ad (not served here): no ad ever loads.
package com.facebook.ads;

public interface Ad {
}
