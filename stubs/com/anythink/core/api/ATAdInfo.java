/* Stand-in for the TopOn SDK's ATAdInfo: details of a shown ad (the stand-in shows none). */
package com.anythink.core.api;

public final class ATAdInfo {
}
