package com.nd.pptshell.statistics;

public final class R {

}
