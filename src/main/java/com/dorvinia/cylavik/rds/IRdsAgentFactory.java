package com.dorvinia.cylavik.rds;

/**
 * Supplies the RdsAgent that RdsAgentFactory hands out.
 */
public interface IRdsAgentFactory {
    RdsAgent getRdsAgent();
}
