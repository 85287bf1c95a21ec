// Stand-in for the maker's frame SDK (com.nd.smartcan.frame.event.IEventCenterManager): a container kind's event center.
package com.nd.smartcan.frame.event;

public interface IEventCenterManager {
}
