/*
 * Plain mutable holder: each field is null until set, and no checks, copies or equality are
 * defined, so two rows with equal fields are still different objects.
 */
package com.jaldeza.prestashopgenericapp.classes;

/**
 * One row of the api_responses table: store URL, endpoint name, parameter string and response.
 */
public class ApiResponseData {

    private String storeUrl, name, params, response;

    public String getStoreUrl() { return storeUrl; }

    public void setStoreUrl(String storeUrl) { this.storeUrl = storeUrl; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getParams() { return params; }

    public void setParams(String params) { this.params = params; }

    public String getResponse() { return response; }

    public void setResponse(String response) { this.response = response; }
}
