// Stand-in for the maker's hot-fix marker class: an empty class that the code only names.
package com.nd.sdp.imapp.fix;

public class Hack {
}
