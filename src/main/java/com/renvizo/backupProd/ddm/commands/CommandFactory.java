package com.renvizo.backupProd.ddm.commands;

import java.lang.reflect.Constructor;
import java.util.Map;

/**
 * Creates instances of Command objects with a default constructor or a constructor that takes a java.util.Map parameter.
 */
public class CommandFactory
{
    /**
     * Not instantiable
     */
    private CommandFactory()
    {
        super();
    }

    /**
     * Gets an instance of the class based on a Map object to initialize with.
     * 
     * @param commandClassName the name of the command class
     * @param properties the properties to initialize the command with
     * @param loader the user's class loader, or null to use Class.forName
     * 
     * @return an instance of the desired command class
     * 
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    public static Command getInstance(String commandClassName, Map<String, Object> properties, ClassLoader loader)
                              throws Exception
    {
        Class                cl           = null;
        
        // With a null loader, Class.forName resolves the name through this class's own loader.
        if (loader != null)
        {
            cl                            = loader.loadClass(commandClassName);
        }
        else
        {
            cl                            = Class.forName(commandClassName);
        }
                                         // determine the type of constructor and invoke
                                         // it to include the properties if needed
        Constructor[] constructors        = cl.getConstructors();
        Command       command             = null;
        // A class with no public constructor returns null instead of throwing.
        if (constructors.length != 0)
        {
            Constructor constructor       = constructors[0];
            for (Constructor candidate : constructors)
            {
                if (isConstructorTakingMapArgument(candidate))
                {
                    constructor           = candidate;
                    break;
                }
                if (isDefaultConstructor(candidate))
                {
                    constructor           = candidate;
                }
            }
            if (isDefaultConstructor(constructor))
            {
                // The cast throws ClassCastException if the class does not implement Command.
                command                   = (Command) constructor.newInstance();    
            }
            else if (isConstructorTakingMapArgument(constructor))
            {
                // The properties map is passed to the constructor as given, including null.
                command                   = (Command) constructor.newInstance(properties);
            }
            else
            {
                throw new IllegalArgumentException("class " + commandClassName +
                                                   " does not have either a default constructor or a constructor taking a java.util.Map argument");
            }
        }

        return command;
    }

    /**
     * Determines if the constructor provided is a default constructor.
     * 
     * @param constructor the constructor to check
     * 
     * @return true if a default constructor, false otherwise
     */
    public static boolean isDefaultConstructor(Constructor constructor)
    {
        if (constructor.getParameterTypes().length == 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Determines if the constructor provided is a constructor taking a java.util.Map argument.
     * 
     * @param constructor the constructor to check
     * 
     * @return true if a constructor taking a Map argument, false otherwise
     */
    public static boolean isConstructorTakingMapArgument(Constructor constructor)
    {
        Class[] parameterTypes = constructor.getParameterTypes();
        // Matched by exact type name, so the parameter must be declared as java.util.Map. A
        // HashMap or SortedMap parameter does not match.
        if (parameterTypes.length == 1 && parameterTypes[0].getName().equals("java.util.Map"))
        {
            return true;
        }
        return false;
    }
}
