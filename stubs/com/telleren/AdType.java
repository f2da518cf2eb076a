// Stand-in for the offer-wall SDK's ad kinds.
package com.telleren;

public enum AdType {
	ADLIST
}
