package app.conditions

import ez.m_2

/**
 * Only a message is passed to m_2, never a cause.
 */
class ConditionException(
    message: String
) : m_2(message)
