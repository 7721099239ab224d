// Stand-in for the command library's dispatcher: holds the registered literals and runs them.
package com.mojang.brigadier;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final Map<String, Command<S>> literals = new LinkedHashMap<>();

    public void register(LiteralArgumentBuilder<S> builder) {
        literals.put(builder.getLiteral(), builder.getCommand());
    }

    public Set<String> literals() {
        return literals.keySet();
    }

    /** Runs the literal named by the input (a leading slash is not part of it). */
    public int execute(String input, S source) throws CommandSyntaxException {
        String literal = input.trim();
        Command<S> command = literals.get(literal);
        if (command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + literal);
        }
        return command.run(new CommandContext<>(source));
    }
}
