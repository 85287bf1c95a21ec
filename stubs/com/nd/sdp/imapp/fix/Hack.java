package com.nd.sdp.imapp.fix;

/** Stand-in for the maker's hot-fix marker class: an empty class that the code only names. */
public class Hack {
}
