// Stand-in for the maker's restful SDK (com.nd.smartcan.core.restful): turns a response body into a result.
package com.nd.smartcan.core.restful;

public interface IConverter<T> {
    T convert(String body) throws Exception;
}
