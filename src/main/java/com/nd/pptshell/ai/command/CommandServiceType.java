package com.nd.pptshell.ai.command;

/**
 * Services a parse result can name: NDAI results carry skills of the AI platform.
 */
public enum CommandServiceType {
    NDAI
}
